/*
 * Holds one block of an article being edited: either a text block holding an Editable, or an image
 * block holding its path, Uri and pixel size, with extra slots for a video URL, a Drawee
 * controller, a source URL, a compressed file and the editor view tied to the block. The type code
 * decides the kind, 10 for text and 20 for image, and isTxtType and isImageType only compare
 * against those codes. toJson writes the type, text and image fields as a one-line JSON object
 * string.
 */
package com.bridabex.module.input.model;

import android.net.Uri;
import android.text.Editable;

import com.facebook.drawee.interfaces.DraweeController;
import com.bridabex.module.input.widget.RichEditTextView;

import java.io.File;

import org.json.JSONObject;

public class ArticleModel {
    /**
     * Kind code; only 10 and 20 are recognised by isTxtType and isImageType, and setType stores
     * any int without checking it.
     */
    private int type;
    private Editable remarkMsg;//文本或图片
    private int position;
    private String videoUrl;//视频
    private String imagePath;//图片
    private Uri imageUri;
    private int imageWidth;
    private int imageHeight;
    private DraweeController controller;
    private String sourceUrl;
    private RichEditTextView edBody;
    private File compressFile;

    public ArticleModel(Editable et) {
        this.remarkMsg = et;
        this.type = 10;
    }

    public ArticleModel(String path, Uri imageUri, int w, int h) {
        this.imagePath = path;
        this.imageUri = imageUri;
        this.imageWidth = w;
        this.imageHeight = h;
        this.type = 20;
    }

    /**
     * Sets no type, so type stays 0 and both isTxtType and isImageType return false for a block
     * built this way.
     */
    public ArticleModel(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public ArticleModel setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        return this;
    }

    public File getCompressFile() {
        return compressFile;
    }

    public void setCompressFile(File compressFile) {
        this.compressFile = compressFile;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public RichEditTextView getEdBody() {
        return edBody;
    }

    public void setEdBody(RichEditTextView edBody) {
        this.edBody = edBody;
    }

    public boolean isImageType() {
        return type == 20;
    }

    public boolean isTxtType() {
        return type == 10;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Editable getRemarkMsg() {
        return remarkMsg;
    }

    public void setRemarkMsg(Editable remarkMsg) {
        this.remarkMsg = remarkMsg;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public DraweeController getController() {
        return controller;
    }

    public ArticleModel setController(DraweeController controller) {
        this.controller = controller;
        return this;
    }

    /**
     * Builds the JSON by concatenation. The text goes through JSONObject.quote, so quotes and
     * newlines are escaped, and a null Editable becomes an empty string. imagePath is put between
     * quotes as it stands, without escaping. videoUrl, position, imageUri and the other slots are
     * not written. For a text block holding hi with no image it yields
     * {"type":10,"remarkMsg":"hi","imagePath":"null","imageWidth":0,"imageHeight":0}.
     */
    public String toJson() {
        return "{\"type\":" + type +
                ",\"remarkMsg\":" + JSONObject.quote(remarkMsg == null ? "" : remarkMsg.toString()) +
                ",\"imagePath\":\"" + imagePath +
                "\",\"imageWidth\":" + imageWidth +
                ",\"imageHeight\":" + imageHeight +
                "}";
    }
}
