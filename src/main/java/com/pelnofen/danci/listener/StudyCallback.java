/*
 * Three no-argument methods that an implementer must supply; none of them returns a value.
 */
package com.pelnofen.danci.listener;

public interface StudyCallback {
    //开始学习
    void changePageToStudy();

    //切换到分类
    void changePageToCategory();

    //切换到购买读据
    void changePageToPurchase();
}
