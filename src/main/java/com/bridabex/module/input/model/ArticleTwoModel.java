/*
 * Describes one block of an edited article: either text held as an Editable (type 10) or an image
 * with its path, Uri and pixel size (type 20). It also carries a title and content string, a video
 * URL, a Drawee controller, a source URL, a compressed file and the RichEditTextViewTwo view
 * attached to the block. The two typed constructors fix the type code, and isTxtType and
 * isImageType read it back. The no-argument constructor leaves type at 0, which neither check
 * matches. Setters for title, content, video URL and controller return this so they can be
 * chained.
 */
package com.bridabex.module.input.model;

import android.net.Uri;
import android.text.Editable;

import com.facebook.drawee.interfaces.DraweeController;
import com.bridabex.module.input.widget.RichEditTextViewTwo;

import java.io.File;

public class ArticleTwoModel {
    /**
     * Kind code compared against 10 and 20; setType stores any int unchecked.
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

    public String getTitle() {
        return title;
    }

    public ArticleTwoModel setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Declared between accessors but an ordinary field like the rest; it stays null until setTitle
     * is called.
     */
    private String title;
    private RichEditTextViewTwo edBody;
    private File compressFile;
    private String content;

    public String getContent() {
        return content;
    }

    public ArticleTwoModel setContent(String content) {
        this.content = content;
        return this;
    }

    public ArticleTwoModel() {
    }

    public ArticleTwoModel(Editable et) {
        this.remarkMsg = et;
        this.type = 10;
    }

    /**
     * Width and height are stored as given, with no check that they match the image behind path or
     * imageUri.
     */
    public ArticleTwoModel(String path, Uri imageUri, int w, int h) {
        this.imagePath = path;
        this.imageUri = imageUri;
        this.imageWidth = w;
        this.imageHeight = h;
        this.type = 20;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public ArticleTwoModel setVideoUrl(String videoUrl) {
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

    public RichEditTextViewTwo getEdBody() {
        return edBody;
    }

    public void setEdBody(RichEditTextViewTwo edBody) {
        this.edBody = edBody;
    }

    /**
     * True only for code 20, which is set by the image constructor or by setType(20).
     */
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

    public ArticleTwoModel setController(DraweeController controller) {
        this.controller = controller;
        return this;
    }
}
