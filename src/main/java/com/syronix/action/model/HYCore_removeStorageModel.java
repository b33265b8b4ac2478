/*
 * Argument and reply shapes for deleting locally stored data by key.
 */
package com.syronix.action.model;

import java.io.Serializable;

/*
* tag: removeStorage
* label: 删除存储信息
* description: 清除存储在本地的数据
*/
public class HYCore_removeStorageModel {
  static public class Param implements Serializable{
      /**
       * Key of the stored entry to delete.
       */
      public String saveKey;
      public String saveType;
  }

  static public class Result implements Serializable{
      public long status;
      public String message;
  }
}
