/*
 * Holds a boolean flag and two URL strings, with no message field.
 */
package com.app.letsdiskussapp.ServicesModel;

public class UploadFileModel {
 public boolean sttatus;
    public String video_url;
    public String ans_img_url;
}
