package in.zaldavan.smbmmatric.util;

/**
 * Hides and shows the system UI of a full-screen activity. VoiceSMSAlert keeps a field of this
 * type and calls none of its members, so it has none.
 */
public class SystemUiHider {
}
