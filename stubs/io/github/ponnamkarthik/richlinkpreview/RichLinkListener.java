// Stand-in for richlinkpreview's RichLinkListener (the library is not served): a tap on the
// preview, with what was read from the page.
package io.github.ponnamkarthik.richlinkpreview;

import android.view.View;

public interface RichLinkListener {

    void onClicked(View view, MetaData meta);
}
