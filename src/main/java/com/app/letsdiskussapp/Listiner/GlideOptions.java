package com.app.letsdiskussapp.Listiner;

import com.bumptech.glide.request.RequestOptions;

/**
 * The default request options kept by {@link GlideRequests}.
 */
public class GlideOptions extends RequestOptions {
}
