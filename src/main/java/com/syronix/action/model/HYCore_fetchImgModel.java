package com.syronix.action.model;

import java.io.Serializable;

/*
* tag: fetchImg
* label: 拍照/选择图片
* description: 调取系统菜单, 包括拍照和从相册选择照片, 这里限定拍的图片不允许编辑.
*/
public class HYCore_fetchImgModel {
  /**
   * needCrop is the only field with a non-zero default, so omitting it turns cropping on. quality
   * runs from 0 to 100. A height of 10000 means no limit. width and height here are selection
   * settings that depend on type; the picked image's size comes back in Result.width and
   * Result.height.
   */
  static public class Param implements Serializable{
      // 要调用的类型
      public long type;
      // 码率 0-100.0
      public long quality;
      // 图片默认规格 0是使用bai的用于OCR的规格, 1为拍照答疑规则 2maxWidth 最大宽度 3maxHeight最大高度
      public long fixRatio;
      // 	是否支持裁剪 0不支持，1支持
      public long needCrop = 1 ;

      /* 图片模块相关的参数 **/
      // 最大宽度
      public long maxWidth;
      // 最大高度
      public long maxHeight;
      /* 图片模块相关的参数 **/
      // type为0-3,不需要传width, type: 4, 需要传width 最大选择数
      public long width;
      // type为0-2,不需要传height, type: 3, 需要传height, 10000 为无限制
      public long height;
      /* 图片模块相关的参数 **/
      // 是否只允许选择本地照片 0 可以选择拍照
      public long local;
      /* 图片模块相关的参数 **/
      // 提示图片类型,askQuestionDefault 默认拍照引导页面, askQuestionExercise 习题讲解拍照引导页, askQuestionCorrection 批改拍照引导页, askQuestionContentText 批改会话批改图引导, askQuestionContentExercise 批改会话图片引导
      public String tipImg;
  }

  // 拍照和系统图片格式,
  // {
  //   width: number,
  //   height: number,
  //   status: 0,
  //   file: 图片的base64,
  //   message: '图片上传成功', // 状态信息
  //   imgUrl: url // 相对路径，
  //   base64: url,
  //   filePath: url
  //   url：url   // 完整路径
  // }
  static public class Result implements Serializable{
      // 状态码，可以是0，1，2
    public long status;
    // 说明
    public String message;
    // OSS 服务器地址
    public String url;
    // 调用OSS角色后返回的pid
    public String pid;
    // 本地临时保存的图片路径
    public String filePath;
    // 本地图片宽
    public long width;
    // 本地图片高
    public long height;
  }
}
