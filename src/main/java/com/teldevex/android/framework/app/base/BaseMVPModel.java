package com.teldevex.android.framework.app.base;

/**
 * <p>描述：BaseMVP Model基类</p>
 */
public abstract class BaseMVPModel {

    /**
     * 与Presenter解除关联时调用，子类在此释放资源
     */
    protected void detachModel() {
    }
}
