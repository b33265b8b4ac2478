/*
 * Plain data holder; host starts as an empty list, so getHost returns an empty list rather than
 * null unless the field is set to null.
 */
package com.dradenor.sports.common.net.model.v1;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The AB value "host_white_list": extra hosts that deep links may open.
 */
public class AbTestHostBean implements Serializable {

	public ArrayList<String> host = new ArrayList<>();

	public ArrayList<String> getHost() {
		return host;
	}
}
