/*
 * A callback that receives one tour-data item; its only method has the interface's own name.
 */
package com.alnora.bjhls.total.network;

import com.alnora.bjhls.data.ITourData;

public interface ServerConnectionReturn2 {
	void ServerConnectionReturn2(ITourData iTourData);
}
