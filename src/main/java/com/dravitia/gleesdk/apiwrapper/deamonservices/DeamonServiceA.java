package com.dravitia.gleesdk.apiwrapper.deamonservices;

/**
 * The daemon service declared in the manifest.
 */
public class DeamonServiceA extends DeamonService {
}
