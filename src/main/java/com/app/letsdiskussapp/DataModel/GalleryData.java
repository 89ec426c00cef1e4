/*
 * Flat holder of gallery item fields; like_count and like_status are strings.
 */
package com.app.letsdiskussapp.DataModel;

public class GalleryData {
    public String id,name,type,created_at,title,poster,des,alt,obj,like_status,lang,like_count;
}
