/*
 * A serializable model for the cache page loader with the address, post data or HTML, and share
 * settings. It is a separate type from the container params in com.syronix.page.params, which have
 * their own post flag field, loadType.
 */
package com.syronix.page.model;

import com.syronix.action.core.CoreShareWebAction;

import java.io.Serializable;

/**
 * The page model of the cache page loader: address, post data or HTML, and the share set for the
 * page.
 */
public class WebPageParams implements Serializable {
    public String url;
    /** 1 = post postData to the URL. */
    public int postType;
    public String postData;
    public String htmlData;
    public boolean hasShareBean;
    public CoreShareWebAction.CommonShareBean shareBean;
    public ShareInfo shareInfo;
    public boolean shareQuery;

    /**
     * The share fields are plain strings, and serializing the model carries them along.
     */
    public static class ShareInfo implements Serializable {
        public String title;
        public String content;
        public String url;
        public String img;
    }
}
