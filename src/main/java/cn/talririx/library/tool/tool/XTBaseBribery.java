/*
 * Abstract callback for data results: subclasses must implement onSuccess, while onFailure and
 * onLoading do nothing by default.
 */
package cn.talririx.library.tool.tool;

import java.io.Serializable;

/**
 * 数据接口回调
 */
public abstract class XTBaseBribery implements Serializable {

    abstract public void onSuccess(Object object);

    public void onFailure(Object error){

    }

    public void onLoading(long total, long current, String field){

    }

}
