package com.dravitia.gleesdk.model;

/**
 * Customer-support details handed to the account dialogs; nothing reads them yet.
 */
public class Support {
}
