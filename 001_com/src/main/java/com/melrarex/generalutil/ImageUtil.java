/*
 * Lets a fragment or activity get an image from the camera or the gallery and then prepares the
 * resulting bitmap. loadFromGalleryOrCamera shows a chooser whose buttons either launch openCamera
 * or openGallery or request storage permissions. The host must forward its
 * onRequestPermissionsResult and onActivityResult calls here, so that a grant relaunches the
 * picker and the chosen path reaches the ImageOnActivityResult callback. The camera target path is
 * kept in a static field between launch and result. decodeFile, getCorrectOrientedBitmap and
 * saveImageAfterRotation load a downsampled bitmap, rotate it from EXIF and write it back as JPEG.
 */
package com.melrarex.generalutil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;

public class ImageUtil {

    /**
     * Permission request codes; 1 and 2 must match the codes that GalleryClickListener and
     * CameraClickListener pass to requestPermissions.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_WRITE_EXTERNAL_STORAGE_GALLERY = 1;
    private static final int MY_PERMISSIONS_REQUEST_READ_WRITE_EXTERNAL_STORAGE_CAMERA = 2;

    /**
     * Activity request codes for the two pickers; onActivityResult reacts only to these two.
     */
    private static final int RESULT_LOAD_IMAGE_FROM_GALLERY = 1000;
    private static final int RESULT_LOAD_IMAGE_FROM_CAMERA = 1001;

    /**
     * Camera output path set by openCamera and reported by onActivityResult in place of anything
     * from the result intent. Being static, it is overwritten by a second openCamera before the
     * first result, and it is null again in a new process.
     */
    private static String s_imageFile;

    // --------------------------------------Public----------------------------------------------------------------------
    // use this to check a image is receive from camera or gallery
    public static void onActivityResult(final Object o, int requestCode, int resultCode, Intent data, ImageOnActivityResult iOn) {
        Activity activity;

        if (o != null) {
            // A fragment resolves to its host activity, which supplies the content resolver and
            // the toast context; any other type is logged and ignored.
            if (o instanceof Fragment) {
                activity = ((Fragment) o).getActivity();
            } else if (o instanceof Activity) {
                activity = ((Activity) o);
            } else {
                CLog.e("Unknown object");
                return;
            }

            try {

                // Only an OK result for one of the two request codes triggers the callback; a
                // cancelled pick or an unrelated code produces no callback at all.
                if ((requestCode == RESULT_LOAD_IMAGE_FROM_GALLERY)
                        && resultCode == Activity.RESULT_OK && data != null) {
                    // The gallery returns a content URI, and querying its DATA column turns it
                    // into a file path. If the cursor is null or has no row, picturePath stays
                    // null and the callback still reports success with a null path.
                    Uri imageUri = data.getData();
                    String projection[] = {MediaStore.Images.Media.DATA};
                    Cursor cursor = activity.getContentResolver().query(imageUri, projection, null, null, null);
                    String picturePath = null;
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst()) {
                                int columnIndex = cursor.getColumnIndexOrThrow(projection[0]);
                                picturePath = cursor.getString(columnIndex);
                            }
                        } finally {
                            cursor.close();
                        }
                    }

                    if (iOn != null) {
                        iOn.onImageReceived(true, picturePath, requestCode, resultCode, data);
                    }

                } else if ((requestCode == RESULT_LOAD_IMAGE_FROM_CAMERA)
                        && resultCode == Activity.RESULT_OK) {

                    // The result intent is not checked here, because the photo path is the one
                    // remembered in s_imageFile.
                    if (iOn != null) {
                        iOn.onImageReceived(true, s_imageFile, requestCode, resultCode, data);
                    }
                }
            } catch (Throwable e) {
                // Any failure while resolving the path is shown as a toast and reported to the
                // callback with isSuccess false and a null path.
                e.printStackTrace();
                CLog.displayToast(activity, CLog.e("Unable to handle onActivityResult"));
                if (iOn != null) {
                    iOn.onImageReceived(false, null, requestCode, resultCode, data);
                }
            }
        } else {
            CLog.e("Context null");
        }
    }

    // need to call this method from onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    public static void onRequestPermissionsResult(final Object o, final String imageFile, int requestCode, String[] permissions, int[] grantResults) {
        Activity activity;

        if (o != null) {
            if (o instanceof Fragment) {
                activity = ((Fragment) o).getActivity();
            } else if (o instanceof Activity) {
                activity = ((Activity) o);
            } else {
                CLog.e("Unknown object");
                return;
            }

            // This is set only by the two denial branches. A grant returns before the toast, and
            // an unknown request code returns without one.
            String message = "";
            switch (requestCode) {
                case MY_PERMISSIONS_REQUEST_READ_WRITE_EXTERNAL_STORAGE_GALLERY: {
                    // If request is cancelled, the result arrays are empty.
                    if (grantResults.length > 0
                            && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                        openGallery(o);
                        return;
                    } else {
                        message = "Unable to launch the Gallery! permission denied";
                    }
                    break;
                }
                case MY_PERMISSIONS_REQUEST_READ_WRITE_EXTERNAL_STORAGE_CAMERA: {
                    // If request is cancelled, the result arrays are empty.
                    if (grantResults.length > 0
                            && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                        // The host must pass the same output path again, because the path held by
                        // the dialog listener is not carried through the permission request.
                        openCamera(o, imageFile);
                        return;
                    } else {
                        message = "Unable to launch the Camera! permission denied";
                    }
                    break;
                }
                default:
                    return;
            }
            CLog.displayToast(activity, message);
        } else {
            CLog.e("Context null");
        }
    }

    // call only when every thing is ok, call this when user wants to open camera
    public static void openCamera(Object o, String imageFile) {
        Activity activity = null;
        if (o != null) {
            try {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // This is stored before the type check and the launch, so it is set even when the
                // launch below fails.
                s_imageFile = imageFile;

                if (o instanceof Fragment) {
                    Fragment fragment = (Fragment) o;
                    activity = fragment.getActivity();
                    // The file is exposed through a FileProvider whose authority is the package
                    // name plus ".provider". If the manifest has no matching provider covering
                    // imageFile, getUriForFile throws and the catch shows a toast.
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(imageFile)));
                    fragment.startActivityForResult(cameraIntent, RESULT_LOAD_IMAGE_FROM_CAMERA);
                } else if (o instanceof Activity) {
                    activity = (Activity) o;
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(imageFile)));
                    activity.startActivityForResult(cameraIntent, RESULT_LOAD_IMAGE_FROM_CAMERA);
                } else {
                    CLog.e("Unknown object");
                }

            } catch (Throwable e) {
                CLog.displayToast(activity, CLog.e("Unable to open camera"));
                e.printStackTrace();
            }
        } else {
            CLog.e("Context null");
        }
    }

    // call this when user wants to open gallery
    public static void openGallery(Object o) {
        Activity activity = null;
        if (o != null) {
            try {
                // If no app handles ACTION_PICK for images, startActivityForResult throws and the
                // catch shows the toast.
                Intent galleryIntent = new Intent(Intent.ACTION_PICK);
                galleryIntent.setType("image/*");

                if (o instanceof Fragment) {
                    Fragment fragment = (Fragment) o;
                    activity = fragment.getActivity();
                    fragment.startActivityForResult(galleryIntent, RESULT_LOAD_IMAGE_FROM_GALLERY);
                } else if (o instanceof Activity) {
                    activity = (Activity) o;
                    activity.startActivityForResult(galleryIntent, RESULT_LOAD_IMAGE_FROM_GALLERY);
                } else {
                    CLog.e("Unknown object");
                }

            } catch (Throwable e) {
                CLog.displayToast(activity, CLog.e("No gallery installed?"));
                e.printStackTrace();
            }
        } else {
            CLog.e("Context null");
        }
    }

    // use this to save a rotated photo as JPEG to the given file
    public static void saveImageAfterRotation(Bitmap bitmap, String imageFile) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(imageFile);
            // Writes JPEG at quality 85 over any existing file. Failures are only printed, so the
            // caller gets no signal that the save failed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * shows a dialog that lets the user pick an image from the camera or the gallery
     *
     * @param context    either fragment or activity  in which we have to import the image
     * @param outputFile path of the file in which the camera image has to be saved
     */
    public static void loadFromGalleryOrCamera(Object context, final String outputFile) {
        if (context != null) {
            Activity activity;
            if (context instanceof Fragment) {
                activity = ((Fragment) context).getActivity();
            } else if (context instanceof Activity) {
                activity = ((Activity) context);
            } else {
                CLog.e("Unknown object");
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Select Option");
            builder.setMessage("Select Image from");
            // Camera is the positive button and Gallery the negative one. Each listener gets the
            // resolved activity for permission checks and the original fragment or activity for
            // launching.
            builder.setPositiveButton("Camera", new CameraClickListener(activity, context, outputFile));
            builder.setNegativeButton("Gallery", new GalleryClickListener(activity, context));
            builder.show();
        } else {
            CLog.e("Context null");
        }
    }

    /**
     * load the image from specifies path and create a bitmap for that
     *
     * @param imagePath is a path of a image to convert of a bitmap
     */
    public static Bitmap decodeFile(String imagePath) {
        try {

            //Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The first pass fills only the dimensions into o without allocating pixels; for an
            // unreadable file they come back as -1, so scale stays 1.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, o);

            //The new size we want to scale to
            final int REQUIRED_SIZE = 512;

            //Find the correct scale value. It should be the power of 2.
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 1;
            // Keeps doubling scale while one more halving would leave both sides at least 512.
            // Example: 3000x2000 at scale 1 gives 1500 and 1000, so scale becomes 2. At scale 2 it
            // gives 750 and 500, and 500 < 512 stops the loop, so the image is decoded at scale 2,
            // about 1500x1000.
            while (true) {
                if ((width_tmp / scale / 2 < REQUIRED_SIZE)
                        || (height_tmp / scale / 2 < REQUIRED_SIZE)) {
                    break;
                }
                scale *= 2;
            }

            //Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;

            return BitmapFactory.decodeFile(imagePath, o2);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * rotates the bitmap according to the EXIF orientation of the image file
     *
     * @param uuid   path of the image file
     * @param bitmap bitmap of image
     * @return updated bitmap with corrected image orientation
     */
    public static Bitmap getCorrectOrientedBitmap(String uuid, Bitmap bitmap) {
        Bitmap oriented;
        try {
            ExifInterface exif = new ExifInterface(uuid);
            // A missing orientation tag reads as normal, falls to the default case and returns the
            // input bitmap untouched.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            Matrix matrix = new Matrix();

            int rotate;
            switch (orientation) {
                // EXIF values 3, 6 and 8 are the plain 180, 90 and 270 degree rotations. Normal
                // and mirrored orientations return the bitmap as it is.
                case 3: {
                    rotate = 180;
                    break;
                }
                case 6: {
                    rotate = 90;
                    break;
                }
                case 8: {
                    rotate = 270;
                    break;
                }
                default:
                    return bitmap;
            }

            matrix.postRotate(rotate);

            if (bitmap == null) {
                return null;
            }
            // The rotated copy is a new bitmap, so the input is recycled and the caller must use
            // only the returned one.
            oriented = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            try {
                bitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            // Any failure, such as a file that cannot be read, returns the original bitmap
            // unrotated.
            e.printStackTrace();
            return bitmap;
        }
        return oriented;
    }

    /**
     * Receives the outcome of onActivityResult. imageFile is the gallery path or the saved camera
     * path, and it is null on failure or when the gallery row has no path.
     */
    public interface ImageOnActivityResult {
        void onImageReceived(boolean isSuccess, String imageFile, final int requestCode, final int resultCode, final Intent intent);
    }
}
