package com.ralreno.ecar.module.personalhome;

class CancelToastTask implements Runnable {

    final PersonalHomeContract.View callback;
    final PersonalHomeRequests.HostItem host;

    final int resultCode;

    CancelToastTask(PersonalHomeRequests.HostItem host, PersonalHomeContract.View callback, int resultCode) {
        this.host = host;
        this.callback = callback;
        this.resultCode = resultCode;
    }

    /**
     * Progress is hidden for every result code; the message and the attention change happen only
     * when resultCode is 200.
     */
    @Override public void run() {
        callback.showProgress(false);
        if (resultCode == 200) {
            callback.showMessage("取消成功");
            callback.onAttentionChanged(false);
        }
    }
}
