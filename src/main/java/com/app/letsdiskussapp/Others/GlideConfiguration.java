/*
 * Implements Glide's GlideModule annotation type as a plain class, and both of its methods return
 * null.
 */
package com.app.letsdiskussapp.Others;

import com.bumptech.glide.annotation.GlideModule;

import java.lang.annotation.Annotation;

public class GlideConfiguration implements GlideModule {

    @Override
    public String glideName() {
        return null;
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        return null;
    }
}
