/*
 * MVP contract between the sell-list screen and its presenter. The presenter runs listing actions
 * and paging requests. It answers through replaceSells for a fresh first page or appendSells for a
 * further page, each carrying the server's hasMore flag.
 */
package app.sellcar;

import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.mvp.MvpView;

import com.ralreno.ecar.model.sellcar.SellInfoBean;

import java.util.List;

class SellCarContract {

    public interface SellCarView extends MvpView {
        void replaceSells(boolean hasMore, List<SellInfoBean> datas);
        void appendSells(boolean hasMore, List<SellInfoBean> datas);
    }

    public interface SellCarPresenter extends MvpPresenter<SellCarView> {
        void takeOffShelf(int sellId);
        void deleteSell(int position, int sellId);
        void refreshSell(int position, int sellId);
        void deleteSellWithReason(int sellId, String message);
        void loadMoreSells(int sellType);
        void reloadSells(int sellType);
        void pinSellToTop(int sellId);
    }

}
