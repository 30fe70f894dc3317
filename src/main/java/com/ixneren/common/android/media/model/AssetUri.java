/*
 * Holds a scheme-prefixed string naming a drawable resource, a raw resource or an external path,
 * and resolves resource names to Android resource ids. Factory methods prepend the matching
 * prefix, and getName strips everything up to the first "://". getResourceId picks the resource
 * type from the prefix, looks the name up in the app's own package and caches any nonzero id.
 */
package com.ixneren.common.android.media.model;

import android.content.Context;

import com.ixneren.common.android.AppInfo;

public class AssetUri {
  /**
   * Still accepted as a resource prefix; it resolves as a drawable.
   */
  private static final String  PREFIX_DEPRECATED = "res://";
  private static final String  PREFIX_RESOUCE_DRAWABLE = "drawable://";
  private static final String  PREFIX_RESOUCE_RAW = "raw://";
  private static final String  PREFIX_EXTERNAL = "external://";
  
  private AssetUri() {}
  
  public static AssetUri fromDrawable(final String drawableName) {
    return new AssetUri(PREFIX_RESOUCE_DRAWABLE + drawableName);
  }
  
  public static AssetUri fromRaw(final String rawName) {
    return new AssetUri(PREFIX_RESOUCE_RAW + rawName);
  }

  public static AssetUri fromExternal(final String pathString) {
    return new AssetUri(PREFIX_EXTERNAL + pathString);
  }
  
  public static AssetUri fromString(final String uri) {
    return new AssetUri(uri);
  }
  
  private String uri;
  /**
   * Zero means not yet resolved, and getIdentifier also returns 0 when the name is not found, so a
   * failed lookup is repeated on the next call.
   */
  private transient int cachedResourceId;;
  
  public boolean isFromResources() {
    return uri.startsWith(PREFIX_RESOUCE_DRAWABLE) || uri.startsWith(PREFIX_RESOUCE_RAW) || uri.startsWith(PREFIX_DEPRECATED);
  }
  
  private AssetUri(final String uri) {
    this.uri = uri;
  }
  
  public int getResourceId(final Context context) {
    if (cachedResourceId != 0) {
      return cachedResourceId;
    }
    
    if (!isFromResources()) {
      return 0;
    }

    String resourceType = "raw";
    if (uri.startsWith(PREFIX_DEPRECATED) || uri.startsWith(PREFIX_RESOUCE_DRAWABLE)) {
      resourceType = "drawable";
    }
    cachedResourceId = context.getResources().getIdentifier(getName(), resourceType, AppInfo.getPackageName(context));
    return cachedResourceId;
  }
  
  public String getName() {
    int separator = uri.indexOf("://");
    return separator == -1 ? uri : uri.substring(separator + 3);
  }
  
  /**
   * Assigns the string directly after the no-arg constructor, so the result matches fromString.
   */
  public static AssetUri fromAssetUriString(final String string) {
    AssetUri assetUri = new AssetUri();
    assetUri.uri = string;
    return assetUri;
  }
  
  @Override
  public String toString() {
    return uri;
  }
}
