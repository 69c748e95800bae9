/*
 * Reads face lists from string-array resources named at run time and turns face keys in text into
 * image spans. getFaceText rebuilds its key-to-image map from face_default_string on every call,
 * then scans the text for bracketed tokens.
 */
package com.bririvan.yalebao.face;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The face lists, from string-arrays whose items read "key,imageName", and the images of the
 * default faces in text.
 */
public class FaceUtil {

    /**
     * Matches a bracketed token with no inner brackets: in "a[微笑]b" it matches "[微笑]", and in
     * "[[x]]" only "[x]".
     */
    private static final Pattern KEY = Pattern.compile("\\[[^\\[\\]]+\\]");

    public static List<FaceBean> getFaceList(Context context, String name) {
        Resources res = context.getResources();
        List<FaceBean> faces = new ArrayList<FaceBean>();
        for (String item : res.getStringArray(res.getIdentifier(name, "array", context.getPackageName()))) {
            // The last comma splits the key from the name, so a key may contain commas; an item
            // with no comma makes substring throw.
            int comma = item.lastIndexOf(',');
            FaceBean bean = new FaceBean();
            bean.setKey(item.substring(0, comma));
            bean.setImageName(item.substring(comma + 1));
            faces.add(bean);
        }
        return faces;
    }

    public static int getImageId(Context context, String imageName) {
        // This returns 0 when no drawable has that name.
        return context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
    }

    /**
     * The text with each key of the default faces drawn as its image, size pixels square.
     */
    public static SpannableString getFaceText(Context context, String text, int size) {
        Map<String, String> images = new HashMap<String, String>();
        for (FaceBean face : getFaceList(context, "face_default_string")) {
            images.put(face.getKey(), face.getImageName());
        }
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = KEY.matcher(text);
        while (matcher.find()) {
            String imageName = images.get(matcher.group());
            // Tokens that are not default face keys stay as plain text.
            if (imageName != null) {
                Drawable drawable = context.getResources().getDrawable(getImageId(context, imageName));
                // The span takes its size from these bounds, so every face is drawn size pixels
                // square whatever the image's own size.
                drawable.setBounds(0, 0, size, size);
                spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
