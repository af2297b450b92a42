/*
 * Picks the menu class from the user type stored in shared preferences.
 */
package com.evvabex.crc.data.model

import com.evvabex.crc.utlis.Constants
import com.evvabex.crc.utlis.SharedpreferenceUtility

class MenuFactory {

     /**
      * Reads UserTypeId twice: TYPE_HOD gives MenuHOD, TYPE_ADMIN gives MenuAdmin, and any other
      * value gives the plain MainMenu.
      */
     fun getMenu(): MainMenu {
          return if (SharedpreferenceUtility.getInstance().getString("UserTypeId")==Constants.TYPE_HOD) {
               MenuHOD()
          } else if (SharedpreferenceUtility.getInstance().getString("UserTypeId")==Constants.TYPE_ADMIN){
               MenuAdmin()
          } else{
               MainMenu()
          }
     }
}
