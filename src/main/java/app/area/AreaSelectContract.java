package app.area;

import cn.talririx.library.common.mvp.BasePresenter;
import cn.talririx.library.common.mvp.BaseView;

import com.ralreno.ecar.model.select.AreaInfoV2;

import java.util.List;

/**
 * Pairs the area view, which shows area lists, with a presenter that loads area data.
 */
public interface AreaSelectContract {
    interface AreaSelectView extends BaseView {
        void showAreas(List<AreaInfoV2> areas);
    }
    
    interface AreaSelectPresenter extends BasePresenter<AreaSelectView> {
        void loadAreaData();
    }
}
