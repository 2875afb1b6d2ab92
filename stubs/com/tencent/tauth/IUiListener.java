// Stand-in for the QQ open SDK, a share service that cannot be had here: it reports QQ as not
// installed, so callers take their not-installed branch.
package com.tencent.tauth;

public interface IUiListener {
}
