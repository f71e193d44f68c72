// Stand-in for richlinkpreview's ViewListener (the library is not served): told, on the main
// thread, whether RichLinkViewTwitter.setLink could read the page.
package io.github.ponnamkarthik.richlinkpreview;

public interface ViewListener {

    void onSuccess(boolean status);

    void onError(Exception e);
}
