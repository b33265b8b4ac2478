/*
 * Mutable entry for one share channel: title and icon come through ShareItemInfo, and position
 * holds a SHARE_TYPE_* value. Until set, the title is empty, the icon is -1 and the position is 0.
 */
package com.baidu.homework.share;

public class ShareItem implements ShareItemInfo {

  private String title ="";

  private int iconRes = -1;

  private int position;//对应ShareUtils type

  @Override
  public String getTitle(){
    return title;
  }

  @Override
  public int getIconRes(){
    return iconRes;
  }

  public int getPosition() {
    return position;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setIconRes(int iconRes) {
    this.iconRes = iconRes;
  }

  public void setPosition(int position) {
    this.position = position;
  }
}
