// Stand-in for the NetEase IM SDK (com.netease.nimlib), which no served registry has: only the
// members this project calls.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;

/** Team changes; register true adds the observer, false removes it. */
public interface TeamServiceObserver {
    void observeTeamUpdate(Observer<List<Team>> observer, boolean register);
}
