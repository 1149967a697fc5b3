/*
 * Subclass of LoginActivity that adds nothing and reuses all its behavior.
 */
package com.lanbefen.login2;

public class LoginCompatActivity extends LoginActivity {
}
