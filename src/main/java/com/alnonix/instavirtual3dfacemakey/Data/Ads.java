package com.alnonix.instavirtual3dfacemakey.Data;

/**
 * One entry of the ads list that Exit and AppConfig hold; nothing reads its members.
 */
public class Ads {
}
