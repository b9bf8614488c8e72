/*
 * Pairs the presenter and view contracts for a paged list of find-car posts: the presenter loads,
 * exposes, deletes, pins and takes down posts for a list mode, and the view gets each page to
 * replace or append.
 */
package findcar;

import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.mvp.MvpView;

import com.ralreno.ecar.model.findcar.FindInfoBean;

import java.util.List;

public class FindCarListContract {
    public interface FindCarListPresenter extends MvpPresenter<FindCarListView> {
        void reloadFindCars(int mode);
        void loadMoreFindCars(int mode);
        void exposeFindCar(int mode, int id);
        void deleteFindCar(int mode, int id);
        void topFindCar(int id);
        void takeDownFindCar(String id);
    }

    public interface FindCarListView extends MvpView {

        void refreshFindCars(boolean hasMore, List<FindInfoBean> list);
        void appendFindCars(boolean hasMore, List<FindInfoBean> list);
    }
}
