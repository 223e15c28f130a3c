package com.tellatia.views.camera.view;

// Marker interface; declares no members.
public interface CameraHost
{
}
