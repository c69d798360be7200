/*
 * Bundles three no-argument callbacks, one each for camera, gallery and document picking.
 */
package com.ixnevel.merchant.feature.kyc.file_picker

class FileChooser(val camera: () -> Unit, val gallery: () -> Unit, val document: () -> Unit)
