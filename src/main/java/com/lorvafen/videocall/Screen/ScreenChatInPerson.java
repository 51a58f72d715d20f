package com.lorvafen.videocall.Screen;

import androidx.appcompat.app.AppCompatActivity;

public class ScreenChatInPerson extends AppCompatActivity {
}
