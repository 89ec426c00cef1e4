/*
 * Holds a status flag, a message and a list of gallery records.
 */
package com.app.letsdiskussapp.ServicesModel;

import com.app.letsdiskussapp.DataModel.GalleryData;

import java.util.List;

public class GalleryModel {
    public boolean status;
    public String message;
        public List<GalleryData> data;
}
