/*
 * Holds one view and one model: attachView stores the view and builds a model through initModel,
 * and detachView clears the view and detaches that model.
 */
package com.teldevex.android.framework.app.base;

/**
 * <p>描述：BaseMVP Presenter基类</p>
 */
public abstract class BaseMVPPresenter<V, M extends BaseMVPModel> implements IBasePresenter<V> {
    protected V mView;
    protected M mModel;

    @Override
    public void attachView(V view) {
        this.mView = view;
        mModel = initModel();
    }

    @Override
    public void detachView() {
        // After this mView is null, so callbacks that finish later must check it before use.
        this.mView = null;

        if (mModel != null) {
            mModel.detachModel();
        }
    }

    /**
     * 实例化Model
     *
     * @return 表示泛型的M的子类型的Model实例
     */
    protected abstract M initModel();

}
