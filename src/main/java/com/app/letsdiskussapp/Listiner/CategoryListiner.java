package com.app.letsdiskussapp.Listiner;

/**
 * Held by the category adapters; no method of it is called.
 */
public interface CategoryListiner {
}
