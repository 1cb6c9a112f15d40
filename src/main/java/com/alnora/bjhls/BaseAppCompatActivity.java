/*
 * Adds nothing of its own to NewBaseFragmentActivity.
 */
package com.alnora.bjhls;

public class BaseAppCompatActivity extends NewBaseFragmentActivity {
}
