/*
 * Describes one picked media file: an id, a type code (TYPE_IMAGE or TYPE_VIEDO), a preview path
 * and bitmap, a source path and a compressed file. The public constructor derives the id from the
 * path and the creation time. Parcelable support writes and reads the id, type, both paths and the
 * bitmap in one order. compressFile is not parcelled, so it comes back null.
 */
package com.bridabex.module.input.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.bridabex.module.input.utils.SafeUtil;

import java.io.File;

public class RichFileModel implements Parcelable {

    public static final int TYPE_IMAGE = 10;
    public static final int TYPE_VIEDO = 20;

    private String modelId;
    /**
     * New instances count as images until setType changes the code; neither constructor path sets
     * it except from a Parcel.
     */
    private int type = TYPE_IMAGE;
    private String previewPath;
    private String sourcePath;
    private Bitmap previewBmp;
    private File compressFile;

    /**
     * Reads fields in the same order writeToParcel writes them; compressFile is left null here.
     */
    protected RichFileModel(Parcel in) {
        modelId = in.readString();
        type = in.readInt();
        previewPath = in.readString();
        sourcePath = in.readString();
        previewBmp = in.readParcelable(Bitmap.class.getClassLoader());
    }

    public RichFileModel(String localPath, Bitmap previewBmp) {
        this.previewPath = localPath;
        this.previewBmp = previewBmp;
        // The current time in milliseconds is appended to the path before SafeUtil.md5. Picking
        // the same path again at another millisecond passes a different input, for example
        // /a.jpg_1000 versus /a.jpg_1001.
        modelId = SafeUtil.md5(localPath + "_" + System.currentTimeMillis());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(modelId);
        dest.writeInt(type);
        dest.writeString(previewPath);
        dest.writeString(sourcePath);
        // The bitmap is written as a Parcelable, so its pixels travel inside the Parcel and a
        // large preview makes the Parcel larger.
        dest.writeParcelable(previewBmp, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RichFileModel> CREATOR = new Creator<RichFileModel>() {
        @Override
        public RichFileModel createFromParcel(Parcel in) {
            return new RichFileModel(in);
        }

        @Override
        public RichFileModel[] newArray(int size) {
            return new RichFileModel[size];
        }
    };

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPreviewPath() {
        return previewPath;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public Bitmap getPreviewBmp() {
        return previewBmp;
    }

    public void setPreviewBmp(Bitmap previewBmp) {
        this.previewBmp = previewBmp;
    }

    public File getCompressFile() {
        return compressFile;
    }

    public void setCompressFile(File compressFile) {
        this.compressFile = compressFile;
    }

    /**
     * Lists every parcelled field but not compressFile; the bitmap appears through its own
     * toString.
     */
    @Override
    public String toString() {
        return "RichFileModel{" +
                "modelId='" + modelId + '\'' +
                ", type=" + type +
                ", previewPath='" + previewPath + '\'' +
                ", sourcePath='" + sourcePath + '\'' +
                ", previewBmp=" + previewBmp +
                '}';
    }
}
