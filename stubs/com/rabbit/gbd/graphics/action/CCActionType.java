// Stand-in for the 2D game engine's screen action kinds (fades).
package com.rabbit.gbd.graphics.action;

public enum CCActionType { FadeOutToBlack, FadeInFromBlack }
