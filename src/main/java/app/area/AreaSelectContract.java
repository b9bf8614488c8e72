/*
 * Pairs an area-selection view, which receives the loaded AreaInfoV2 list through showAreas, with
 * a presenter whose loadAreaData starts the load.
 */
package app.area;

import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.mvp.MvpView;

import com.ralreno.ecar.model.select.AreaInfoV2;

import java.util.List;

public interface AreaSelectContract {
    interface AreaSelectView extends MvpView {
        void showAreas(List<AreaInfoV2> areas);
    }
    
    interface AreaSelectPresenter extends MvpPresenter<AreaSelectView> {
        void loadAreaData();
    }
}
