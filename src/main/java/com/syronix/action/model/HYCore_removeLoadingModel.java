package com.syronix.action.model;

import java.io.Serializable;

/*
 * tag: removeLoading
 * label: 移除loading
 * description: 移除loading
 */
public class HYCore_removeLoadingModel {
  /**
   * Neither Param nor Result carries any field.
   */
  static public class Param implements Serializable{
  }

  static public class Result implements Serializable{
  }
}
