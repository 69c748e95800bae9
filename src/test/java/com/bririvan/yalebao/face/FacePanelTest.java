/*
 * Checks the chat face features. FaceEditText turns known face keys in its text into image spans,
 * and FaceFragment's grid posts the key of a tapped face to the handler it is given. Every face
 * listed under face_default_string and xiaozhu_default_string must have its image in the app.
 */
package com.bririvan.yalebao.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.daili.cqssc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FacePanelTest {

	@Test
	public void faceKeysInTheChatInputShowAsTheirImages() {
		FaceEditText input = new FaceEditText(RuntimeEnvironment.getApplication(), null);
		input.setText("你好[微笑]，[哈哈]");
		Editable editable = input.getText();
		editable.insert(editable.length(), "[色]");
		input.setText(editable);

		Spanned text = input.getText();
		assertEquals("你好[微笑]，[哈哈][色]", text.toString());
		ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
		// Only two keys become spans: [微笑], from index 2 to 6, and the appended [色], which starts
		// three characters before the end. [哈哈] stays plain text.
		assertEquals(2, spans.length);
		assertEquals(2, text.getSpanStart(spans[0]));
		assertEquals(6, text.getSpanEnd(spans[0]));
		assertEquals(text.length() - 3, text.getSpanStart(spans[1]));
	}

	@Test
	public void aTappedFacePostsItsKeyAndTheLastCellDeletes() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// 27 faces plus the delete cell make 28 cells, so position 27 is the delete cell.
		List<FaceBean> faces = new ArrayList<FaceBean>(FaceUtil.getFaceList(activity, "face_default_string").subList(0, 27));
		FaceBean delete = new FaceBean();
		delete.setKey("[DELETE_ICON]");
		delete.setImageName("face_delete");
		faces.add(delete);
		final List<Object> posted = new ArrayList<Object>();
		FaceFragment fragment = new FaceFragment();
		fragment.setFaces(faces);
		fragment.setHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				posted.add(msg.obj);
			}
		});
		// executePendingTransactions runs the add at once, so the fragment's view and grid exist
		// for the lines below.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		activity.getSupportFragmentManager().executePendingTransactions();

		MyGridView grid = (MyGridView) fragment.getView().findViewById(R.id.gridview);
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 27, 27);
		// The handler runs on the main looper, so the posted messages are only delivered once the
		// looper idles.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(28, grid.getAdapter().getCount());
		// Position 0 posts the first face's key, and the delete cell posts its own key just as a
		// face does.
		assertEquals("[微笑]", posted.get(0));
		assertEquals("[DELETE_ICON]", posted.get(1));
	}

	@Test
	public void everyFaceNamesAnImageThatShips() throws Exception {
		android.content.Context context = RuntimeEnvironment.getApplication();
		for (FaceBean face : FaceUtil.getFaceList(context, "face_default_string")) {
			// A 0 id fails the check, with the face's image name as the message.
			assertNotEquals(face.getImageName(), 0, FaceUtil.getImageId(context, face.getImageName()));
		}
		List<FaceBean> emojis = FaceUtil.getFaceList(context, "xiaozhu_default_string");
		assertEquals(8, emojis.size());
		for (FaceBean emoji : emojis) {
			InputStream gif = context.getAssets().open(emoji.getImageName() + ".gif");
			// Each animated face must ship as an asset named after it with .gif, whose first byte
			// is the 'G' that begins a GIF header.
			assertEquals('G', gif.read());
			gif.close();
		}
	}
}
