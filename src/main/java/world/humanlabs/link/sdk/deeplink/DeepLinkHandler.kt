package world.humanlabs.link.sdk.deeplink
