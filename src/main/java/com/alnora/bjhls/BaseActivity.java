/*
 * Adds nothing to NewBaseFragmentActivity; the album, spot detail and spot map screens extend it.
 */
package com.alnora.bjhls;

public class BaseActivity extends NewBaseFragmentActivity {
}
