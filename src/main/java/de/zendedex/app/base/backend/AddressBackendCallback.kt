/*
 * Wraps an Address callback so it is fed AddressDetail data converted through AddressMapping.
 */
package de.zendedex.app.base.backend

import de.zendedex.app.base.backend.models.AddressDetail
import de.zendedex.app.base.model.Address

class AddressBackendCallback(callback: BackendCallback<Int, Address>) : MapBackendCallback<Int, AddressDetail, Address>(callback, AddressMapping())
