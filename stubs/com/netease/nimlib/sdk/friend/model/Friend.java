// Stand-in for the NetEase IM SDK (com.netease.nimlib), which no served registry has: only the
// members this project calls.
package com.netease.nimlib.sdk.friend.model;

import java.io.Serializable;

/** A friend of the logged-in account, with the alias and extension kept for them. */
public interface Friend extends Serializable {
    String getAccount();

    String getAlias();

    String getExtension();
}
