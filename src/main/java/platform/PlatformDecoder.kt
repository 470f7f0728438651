package platform

/** Decodes encoded images into bitmaps with the platform's decoder. */
typealias PlatformDecoder = com.facebook.imagepipeline.platform.PlatformDecoder
