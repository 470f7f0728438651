package decodeoptions

/** How an image is decoded (Fresco's ImageDecodeOptions). */
typealias DecodeOptions = com.facebook.imagepipeline.common.ImageDecodeOptions
