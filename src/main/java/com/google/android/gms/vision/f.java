/*
 * Holds a MultiProcessor, a Tracker and an int b that starts at 0.
 */
package com.google.android.gms.vision;

final class f
{
  final MultiProcessor c;
  Tracker a;
  int b;
  
  f(MultiProcessor multiProcessor)
  {
    c = multiProcessor;
    b = 0;
  }
}
