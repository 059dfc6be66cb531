package com.google.android.gms.tagmanager.impl;

public final class R
{
  private R()
  {
  }
  
  public static final class string
  {
    public static final int tagmanager_preview_dialog_button = 2131887171;
    public static final int tagmanager_preview_dialog_message = 2131887172;
    public static final int tagmanager_preview_dialog_title = 2131887173;
    
    private string() {}
  }
}
