/*
 * Holder pairing a face's text key with the drawable name of its image; FaceUtil builds it from
 * one string-array item.
 */
package com.bririvan.yalebao.face;

/**
 * One face: the key typed into the text, such as "[微笑]", and the name of its image.
 */
public class FaceBean {

    private String key;
    private String imageName;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }
}
