package com.brametor.arrtksdk;

public final class R {
	private R() {}
}
