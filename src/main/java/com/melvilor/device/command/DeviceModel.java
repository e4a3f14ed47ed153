package com.melvilor.device.command;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;

import com.melvilor.base.AppUtils;
import com.melvilor.software.settings.DeviceConnectConfig;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Receiver, total-station, SLAM and radar models. Each model knows its stored code (rank), its
 * label, the reply parser (ParseType), the command builder (CommandType) and the links it can be
 * reached over.
 *
 * <p>The static methods describe the handheld the program runs on (its model name, cameras and
 * the survey-pad family it belongs to).
 */
public enum DeviceModel
{
	TYPE_UNKNOWN(-1, "Unknown", ParseType.PARSE_TYPE_UNKNOWN, CommandType.TYPE_COMMAND_UNKNOWN, Links.RTK),
	TYPE_MODEL_GEO_RTK(0, "GEO RTK", ParseType.PARSE_TYPE_GEO, CommandType.TYPE_COMMAND_GEO, Links.GEO),
	TYPE_MODEL_GEO_RTK_1(1, "GEO RTK-1", ParseType.PARSE_TYPE_GEO, CommandType.TYPE_COMMAND_GEO, Links.GEO),
	TYPE_MODEL_GEO_RTK_FOIF(2, "GEO RTK (FOIF)", ParseType.PARSE_TYPE_GEO, CommandType.TYPE_COMMAND_GEO, Links.GEO),
	TYPE_MODEL_GEO_RTK_S321(3, "S321", ParseType.PARSE_TYPE_GEO, CommandType.TYPE_COMMAND_GEO, Links.GEO),
	TYPE_MODEL_GEO_RTK_SR3(4, "SR3", ParseType.PARSE_TYPE_GEO, CommandType.TYPE_COMMAND_GEO, Links.GEO),
	TYPE_MODEL_GEO_RTK_U1(5, "U1", ParseType.PARSE_TYPE_GEO, CommandType.TYPE_COMMAND_GEO, Links.GEO),
	TYPE_MODEL_GEO_M1G2(6, "M1G2", ParseType.PARSE_TYPE_GEO_M5, CommandType.TYPE_COMMAND_GEO_M5, Links.GEO),
	TYPE_MODEL_GOOD_SURVEY_RTK(7, "Good Survey RTK", ParseType.PARSE_TYPE_GOOD_SURVEY, CommandType.TYPE_COMMAND_GOOD_SURVEY, Links.RTK),
	TYPE_MODEL_GOOD_SURVEY_RTK_2(8, "Good Survey RTK-2", ParseType.PARSE_TYPE_GOOD_SURVEY, CommandType.TYPE_COMMAND_GOOD_SURVEY, Links.RTK),
	TYPE_MODEL_GOOD_SURVEY_RTK_3(9, "Good Survey RTK-3", ParseType.PARSE_TYPE_GOOD_SURVEY, CommandType.TYPE_COMMAND_GOOD_SURVEY, Links.RTK),
	TYPE_MODEL_GOOD_SURVEY_RTK_K6(10, "K6", ParseType.PARSE_TYPE_GOOD_SURVEY_K6, CommandType.TYPE_COMMAND_GOOD_SURVEY_K6, Links.RTK),
	TYPE_MODEL_SOUTH_RTK_SIC(11, "South SIC", ParseType.PARSE_TYPE_SOUTH, CommandType.TYPE_COMMAND_SOUTH_SIC, Links.SOUTH),
	TYPE_MODEL_SOUTH_RTK_SIC_(12, "South SIC", ParseType.PARSE_TYPE_SOUTH, CommandType.TYPE_COMMAND_SOUTH_SIC, Links.SOUTH),
	TYPE_MODEL_SOUTH_RTK_SIC_II(13, "South SIC II", ParseType.PARSE_TYPE_SOUTH_S82, CommandType.TYPE_COMMAND_SOUTH_SIC_II, Links.SOUTH),
	TYPE_MODEL_SOUTH_RTK_HEX(14, "South HEX", ParseType.PARSE_TYPE_SOUTH, CommandType.TYPE_COMMAND_SOUTH_HEX, Links.SOUTH),
	TYPE_MODEL_SOUTH_RTK_SDK(15, "South SDK", ParseType.PARSE_TYPE_SOUTH_SDK, CommandType.TYPE_COMMAND_SOUTH_SDK, Links.SOUTH_SDK),
	TYPE_MODEL_SOUTH_PAD(16, "South PAD", ParseType.PARSE_TYPE_SOUTH, CommandType.TYPE_COMMAND_SOUTH_SIC_II, Links.SOUTH_PAD),
	TYPE_MODEL_FOIF_RTK_A30(17, "FOIF A30", ParseType.PARSE_TYPE_FOIF, CommandType.TYPE_COMMAND_FOIF, Links.RTK),
	TYPE_MODEL_KQGEO_RTK_M8(18, "M8", ParseType.PARSE_TYPE_KQGEO, CommandType.TYPE_COMMAND_KQGEO_M8, Links.RTK),
	TYPE_MODEL_KQGEO_RTK_M8_PRO(19, "M8 Pro", ParseType.PARSE_TYPE_KQGEO, CommandType.TYPE_COMMAND_KQGEO_M8Pro, Links.RTK),
	TYPE_MODEL_KQGEO_RTK_M8_MINI(20, "M8 mini", ParseType.PARSE_TYPE_KQGEO, CommandType.TYPE_COMMAND_KQGEO_M8mini, Links.RTK),
	TYPE_MODEL_SOKKIA_RTK_GCX2_3(21, "Sokkia GCX2/3", ParseType.PARSE_TYPE_SOKKIA, CommandType.TYPE_COMMAND_SOKKIA, Links.SOKKIA),
	TYPE_MODEL_SOKKIA_RTK_HIPERVR(22, "Sokkia HiPer VR", ParseType.PARSE_TYPE_SOKKIA, CommandType.TYPE_COMMAND_SOKKIA, Links.SOKKIA),
	TYPE_MODEL_TRIMBLE_RTK_R2(23, "Trimble R2", ParseType.PARSE_TYPE_TRIMBLE, CommandType.TYPE_COMMAND_TRIMBLE, Links.RTK),
	TYPE_MODEL_PENTAX_RTK_G5(24, "Pentax G5", ParseType.PARSE_TYPE_PENTAX, CommandType.TYPE_COMMAND_PENTAX, Links.RTK),
	TYPE_MODEL_HUACE_RTK(25, "Huace RTK", ParseType.PARSE_TYPE_HUACE, CommandType.TYPE_COMMAND_HUACE, Links.RTK),
	TYPE_MODEL_ZHD_RTK_V8_A8(26, "ZHD V8/A8", ParseType.PARSE_TYPE_ZHD, CommandType.TYPE_COMMAND_ZHD_A8, Links.ZHD),
	TYPE_MODEL_ZHD_RTK_V30_A10(27, "ZHD V30/A10", ParseType.PARSE_TYPE_ZHD, CommandType.TYPE_COMMAND_ZHD_V30, Links.ZHD),
	TYPE_MODEL_ZHD_RTK_V60(28, "ZHD V60", ParseType.PARSE_TYPE_ZHD, CommandType.TYPE_COMMAND_ZHD_V60, Links.ZHD),
	TYPE_MODEL_ZHD_RTK_V90_A12(29, "ZHD V90/A12", ParseType.PARSE_TYPE_ZHD, CommandType.TYPE_COMMAND_ZHD_V90, Links.ZHD),
	TYPE_MODEL_ZHD_RTK_IRTK5_A16(30, "ZHD iRTK5/A16", ParseType.PARSE_TYPE_ZHD, CommandType.TYPE_COMMAND_ZHD_A16_IRTK5, Links.ZHD),
	TYPE_MODEL_ZHD_RTK_V100(31, "ZHD V100", ParseType.PARSE_TYPE_ZHD, CommandType.TYPE_COMMAND_ZHD_V100, Links.ZHD),
	TYPE_MODEL_ZHD_RTK_TS3(32, "ZHD TS3", ParseType.PARSE_TYPE_ZHD, CommandType.TYPE_COMMAND_ZHD_TS3, Links.ZHD),
	TYPE_MODEL_ZX_RTK(33, "ZX RTK", ParseType.PARSE_TYPE_ZX, CommandType.TYPE_COMMAND_ZX, Links.ZX),
	TYPE_MODEL_ZX_RTK_1(34, "ZX RTK-1", ParseType.PARSE_TYPE_ZX, CommandType.TYPE_COMMAND_ZX, Links.ZX),
	TYPE_MODEL_ALLYNAV_RTK(35, "AllyNav RTK", ParseType.PARSE_TYPE_ALLYNAV, CommandType.TYPE_COMMAND_ALLYNAV, Links.ALLYNAV),
	TYPE_MODEL_ALLYNAV_RTK_V2(36, "AllyNav RTK V2", ParseType.PARSE_TYPE_ALLYNAV_V2, CommandType.TYPE_COMMAND_ALLYNAV_V2, Links.ALLYNAV),
	TYPE_MODEL_ALLYNAV_RTK_R10(37, "AllyNav R10", ParseType.PARSE_TYPE_ALLYNAV_V2, CommandType.TYPE_COMMAND_ALLYNAV_R10, Links.ALLYNAV),
	TYPE_MODEL_ALLYNAV_RTK_R10_2(38, "AllyNav R10-2", ParseType.PARSE_TYPE_ALLYNAV_V2, CommandType.TYPE_COMMAND_ALLYNAV_R10, Links.ALLYNAV),
	TYPE_MODEL_COMNAV_RTK(39, "ComNav RTK", ParseType.PARSE_TYPE_COMNAV, CommandType.TYPE_COMMAND_COMNAV, Links.RTK),
	TYPE_MODEL_TERSUS_RTK(40, "Tersus RTK", ParseType.PARSE_TYPE_TERSUS, CommandType.TYPE_COMMAND_TERSUS, Links.TERSUS),
	TYPE_MODEL_TX_RTK(41, "TX RTK", ParseType.PARSE_TYPE_TX, CommandType.TYPE_COMMAND_TX, Links.TX),
	TYPE_MODEL_TX_RTK_1(42, "TX RTK-1", ParseType.PARSE_TYPE_TX, CommandType.TYPE_COMMAND_TX, Links.TX),
	TYPE_MODEL_TX_RTK_2(43, "TX RTK-2", ParseType.PARSE_TYPE_TX, CommandType.TYPE_COMMAND_TX, Links.TX),
	TYPE_MODEL_TX_RTK_3(44, "TX RTK-3", ParseType.PARSE_TYPE_TX, CommandType.TYPE_COMMAND_TX, Links.TX),
	TYPE_MODEL_TX_RTK_4(45, "TX RTK-4", ParseType.PARSE_TYPE_TX, CommandType.TYPE_COMMAND_TX, Links.TX),
	TYPE_MODEL_TX_RTK_5(46, "TX RTK-5", ParseType.PARSE_TYPE_TX, CommandType.TYPE_COMMAND_TX, Links.TX),
	TYPE_MODEL_TX_RTK_6(47, "TX RTK-6", ParseType.PARSE_TYPE_TX, CommandType.TYPE_COMMAND_TX, Links.TX),
	TYPE_MODEL_TX_RTK_7(48, "TX RTK-7", ParseType.PARSE_TYPE_TX, CommandType.TYPE_COMMAND_TX, Links.TX),
	TYPE_MODEL_TX_RTK_8(49, "TX RTK-8", ParseType.PARSE_TYPE_TX, CommandType.TYPE_COMMAND_TX, Links.TX),
	TYPE_MODEL_NORTH_RTK(50, "North RTK", ParseType.PARSE_TYPE_NORTH, CommandType.TYPE_COMMAND_NORTH, Links.RTK),
	TYPE_MODEL_ICEGPS_RTK(51, "IceGPS RTK", ParseType.PARSE_TYPE_ICEGPS, CommandType.TYPE_COMMAND_ICEGPS, Links.ICEGPS),
	TYPE_MODEL_ICEGPS_NEW_RTK(52, "IceGPS RTK (new)", ParseType.PARSE_TYPE_ICEGPS, CommandType.TYPE_COMMAND_ICEGPS_NEW, Links.ICEGPS),
	TYPE_MODEL_QXWZ_SDK(53, "Qianxun SDK", ParseType.PARSE_TYPE_QXWZ, CommandType.TYPE_COMMAND_QXWZ, Links.QXWZ),
	TYPE_MODEL_SINGULAR_RTK_X1(54, "Singular X1", ParseType.PARSE_TYPE_SINGULAR, CommandType.TYPE_COMMAND_SINGULAR, Links.RTK),
	TYPE_MODEL_SINGULAR_RTK_P2(55, "Singular P2", ParseType.PARSE_TYPE_SINGULAR, CommandType.TYPE_COMMAND_SINGULAR_P2, Links.RTK),
	TYPE_MODEL_SINGULAR_RTK_SV100(56, "Singular SV100", ParseType.PARSE_TYPE_SINGULAR, CommandType.TYPE_COMMAND_SINGULAR, Links.RTK),
	TYPE_MODEL_SINGULAR_T6(57, "Singular T6", ParseType.PARSE_TYPE_SINGULAR, CommandType.TYPE_COMMAND_SINGULAR, Links.RTK),
	TYPE_MODEL_SINGULAR_T8PRO(58, "Singular T8 Pro", ParseType.PARSE_TYPE_T8PRO, CommandType.TYPE_COMMAND_SINGULAR_T8PRO, Links.T8PRO),
	TYPE_MODEL_SINGULAR_T8PRO_V2(59, "Singular T8 Pro V2", ParseType.PARSE_TYPE_T8PRO, CommandType.TYPE_COMMAND_SINGULAR_T8PRO, Links.T8PRO),
	TYPE_MODEL_SUNNAV_T200(60, "Sunnav T200", ParseType.PARSE_TYPE_SUNNAV_T200, CommandType.TYPE_COMMAND_SUNNAV_T200, Links.RTK),
	TYPE_MODEL_HI_TARGET_RTK_V200(61, "Hi-Target V200", ParseType.PARSE_TYPE_HI_TARGET, CommandType.TYPE_COMMAND_HI_TARGET_V200, Links.HI_TARGET),
	TYPE_MODEL_HI_TARGET_RTK_V200_NMEA(62, "Hi-Target V200 (NMEA)", ParseType.PARSE_TYPE_HI_TARGET, CommandType.TYPE_COMMAND_HI_TARGET_V200_NMEA, Links.HI_TARGET),
	TYPE_MODEL_HI_TARGET_RTK_V300(63, "Hi-Target V300", ParseType.PARSE_TYPE_HI_TARGET, CommandType.TYPE_COMMAND_HI_TARGET_V300, Links.HI_TARGET),
	TYPE_MODEL_HI_TARGET_RTK_SDK(64, "Hi-Target SDK", ParseType.PARSE_TYPE_HI_TARGET_SDK, CommandType.TYPE_COMMAND_HI_TARGET_SDK, Links.HI_TARGET_SDK),
	TYPE_MODEL_DA_DAO_RTK(65, "Dadao RTK", ParseType.PARSE_TYPE_DA_DAO, CommandType.TYPE_COMMAND_DO_DAO, Links.RTK),
	TYPE_MODEL_ALPHA_RTK(66, "Alpha RTK", ParseType.PARSE_TYPE_ALPHA, CommandType.TYPE_COMMAND_ALPHA, Links.ALPHA),
	TYPE_MODEL_ALPHA_RTK_1(67, "Alpha RTK-1", ParseType.PARSE_TYPE_ALPHA, CommandType.TYPE_COMMAND_ALPHA, Links.ALPHA),
	TYPE_MODEL_ZKZT_RTK(68, "ZKZT RTK", ParseType.PARSE_TYPE_ZKZT, CommandType.TYPE_COMMAND_ZKZT, Links.ZKZT),
	TYPE_MODEL_FORA_RTK(69, "Fora RTK", ParseType.PARSE_TYPE_FORA, CommandType.TYPE_COMMAND_FORA, Links.RTK),
	TYPE_MODEL_JMS_RTK(70, "JMS RTK", ParseType.PARSE_TYPE_JMS, CommandType.TYPE_COMMAND_JMS, Links.JMS),
	TYPE_MODEL_XSG_RTK(71, "XSG RTK", ParseType.PARSE_TYPE_XSG, CommandType.TYPE_COMMAND_XSG, Links.RTK),
	TYPE_MODEL_ZV_NAV_RTK(72, "ZV Nav RTK", ParseType.PARSE_TYPE_ZV_NAV, CommandType.TYPE_COMMAND_ZV_NAV, Links.ZV),
	TYPE_MODEL_HNKC_RTK(73, "HNKC RTK", ParseType.PARSE_TYPE_HNKC, CommandType.TYPE_COMMAND_HNKC, Links.RTK),
	TYPE_MODEL_MJ_RTK_BDXT(74, "MJ BDXT", ParseType.PARSE_TYPE_MJ, CommandType.TYPE_COMMAND_MJ, Links.RTK),
	TYPE_MODEL_QUECTEL_RTK(75, "Quectel RTK", ParseType.PARSE_TYPE_QUECTEL, CommandType.TYPE_COMMAND_QUECTEL, Links.QUECTEL),
	TYPE_MODEL_GEOSUN_RTK(76, "GeoSun RTK", ParseType.PARSE_TYPE_GEOSUN, CommandType.TYPE_COMMAND_GEOSUN, Links.RTK),
	TYPE_MODEL_MERIDIAN_RTK(77, "Meridian RTK", ParseType.PARSE_TYPE_SINGULAR, CommandType.TYPE_COMMAND_SINGULAR, Links.RTK),
	TYPE_MODEL_HUASI_GIM_MINI(78, "GIM mini", ParseType.PARSE_TYPE_HUASI, CommandType.TYPE_COMMAND_HUASI, Links.GIM),
	TYPE_MODEL_HUASI_GIM_MINI_4(79, "GIM mini 4", ParseType.PARSE_TYPE_GIM_MINI_8, CommandType.TYPE_COMMAND_HUASI, Links.GIM),
	TYPE_MODEL_HUASI_GDM(80, "GDM", ParseType.PARSE_TYPE_HUASI, CommandType.TYPE_COMMAND_HUASI, Links.GDM),
	TYPE_MODEL_EMLID_REACH_RS2(81, "Emlid Reach RS2", ParseType.PARSE_TYPE_EMLID_REACH_RS3, CommandType.TYPE_COMMAND_NMEA, Links.RTK),
	TYPE_MODEL_EMLID_REACH_RS3(82, "Emlid Reach RS3", ParseType.PARSE_TYPE_EMLID_REACH_RS3, CommandType.TYPE_COMMAND_EMLID_REACH_RS3, Links.RTK),
	TYPE_MODEL_EMLID_REACH_RS_M(83, "Emlid Reach RS+", ParseType.PARSE_TYPE_EMLID_REACH_RS3, CommandType.TYPE_COMMAND_NMEA, Links.RTK),
	TYPE_MODEL_EMLID_REACH_RX(84, "Emlid Reach RX", ParseType.PARSE_TYPE_EMLID_REACH_RS3, CommandType.TYPE_COMMAND_NMEA, Links.RTK),
	TYPE_MODEL_EMLID_REACH_RX2(85, "Emlid Reach RX2", ParseType.PARSE_TYPE_EMLID_REACH_RS3, CommandType.TYPE_COMMAND_EMLID_REACH_RX2, Links.RTK),
	TYPE_MODEL_EMLID_REACH_PDA(86, "Emlid Reach (PDA)", ParseType.PARSE_TYPE_EMLID_REACH_RS3, CommandType.TYPE_COMMAND_NMEA, Links.RTK),
	TYPE_MODEL_EMLID_FORA_FIX2(87, "Fora Fix2", ParseType.PARSE_TYPE_EMLID_REACH_RS3, CommandType.TYPE_COMMAND_NMEA, Links.RTK),
	TYPE_MODEL_FGS_LITE(88, "FGS Lite", ParseType.PARSE_TYPE_FMI, CommandType.TYPE_COMMAND_NMEA_FGS, Links.RTK),
	TYPE_MODEL_GZG_GNSS_1(89, "GZG GNSS-1", ParseType.PARSE_TYPE_FMI, CommandType.TYPE_COMMAND_NMEA_GZG, Links.RTK),
	TYPE_MODEL_GZG_GNSS_1J(90, "GZG GNSS-1J", ParseType.PARSE_TYPE_FMI, CommandType.TYPE_COMMAND_NMEA_GZG, Links.RTK),
	TYPE_MODEL_GZG_GNSS_1JP(91, "GZG GNSS-1JP", ParseType.PARSE_TYPE_FMI, CommandType.TYPE_COMMAND_NMEA_GZG, Links.RTK),
	TYPE_MODEL_GZG_GNSS_1P(92, "GZG GNSS-1P", ParseType.PARSE_TYPE_FMI, CommandType.TYPE_COMMAND_NMEA_GZG, Links.RTK),
	TYPE_MODEL_HOWAY_P78P(93, "Howay P78P", ParseType.PARSE_TYPE_NMEA_UNICORE, CommandType.TYPE_COMMAND_UNICORE, Links.RTK),
	TYPE_MODEL_HOWAY_T38P(94, "Howay T38P", ParseType.PARSE_TYPE_NMEA_UNICORE, CommandType.TYPE_COMMAND_UNICORE, Links.RTK),
	TYPE_MODEL_YPP980(95, "YPP980", ParseType.PARSE_TYPE_UNICORE, CommandType.TYPE_COMMAND_UNICORE, Links.RTK),
	TYPE_MODEL_NMEA0183(96, "NMEA-0183", ParseType.PARSE_TYPE_FMI, CommandType.TYPE_COMMAND_NMEA, Links.RTK),
	TYPE_MODEL_NMEA_FMI(97, "NMEA (FMI)", ParseType.PARSE_TYPE_FMI, CommandType.TYPE_COMMAND_NMEA_FMI, Links.FMI),
	TYPE_MODEL_NMEA_IM19(98, "NMEA (IM19)", ParseType.PARSE_TYPE_FMI, CommandType.TYPE_COMMAND_NMEA_IM19, Links.RTK),
	TYPE_MODEL_NMEA_PIGO(99, "NMEA (Pigo)", ParseType.PARSE_TYPE_PIGO, CommandType.TYPE_COMMAND_PIGO, Links.PIGO),
	TYPE_MODEL_NMEA_PIGO_V2(100, "NMEA (Pigo V2)", ParseType.PARSE_TYPE_PIGO, CommandType.TYPE_COMMAND_PIGO_V2, Links.PIGO),
	TYPE_MODEL_NMEA_YZBD_NAV(101, "NMEA (YZBD)", ParseType.PARSE_TYPE_FMI, CommandType.TYPE_COMMAND_NMEA, Links.YZBD),
	TYPE_MODEL_NMEA_ZHD(102, "NMEA (ZHD)", ParseType.PARSE_TYPE_FMI, CommandType.TYPE_COMMAND_NMEA_ZHD, Links.ZHD),
	TYPE_MODEL_LOCAL_GPS(103, "Internal GPS", ParseType.PARSE_TYPE_FMI, CommandType.TYPE_COMMAND_LOCAL, Links.LOCAL),
	TYPE_MODEL_GPS_TB8_F9P(104, "TB8 F9P", ParseType.PARSE_TYPE_FMI, CommandType.TYPE_COMMAND_NMEA_UBLOX, Links.UBLOX),
	TYPE_MODEL_PAD_UNIONE(105, "Unione PAD", ParseType.PARSE_TYPE_UNICORE, CommandType.TYPE_COMMAND_LOCAL_UNICORE, Links.UNIONE),
	TYPE_MODEL_PDA_LOVD(106, "LOVD PDA", ParseType.PARSE_TYPE_NMEA_UNICORE, CommandType.TYPE_COMMAND_UNICORE, Links.LOVD),
	TYPE_MODEL_PDA_YAO_YOU(107, "Yaoyou PDA", ParseType.PARSE_TYPE_NMEA_UNICORE, CommandType.TYPE_COMMAND_UNICORE, Links.YAO_YOU),
	TYPE_MODEL_SHARE_SLAM_RTK(108, "Share SLAM", ParseType.PARSE_TYPE_SLAM_SHARE, CommandType.TYPE_COMMAND_SLAM_SHARE, Links.SLAM_SHARE),
	TYPE_MODEL_TX_SLAM_RTK(109, "TX SLAM", ParseType.PARSE_TYPE_SLAM_SHARE, CommandType.TYPE_COMMAND_SLAM_SHARE, Links.SLAM_SHARE),
	TYPE_MODEL_GREEN_VALLEY_SLAM_RTK(110, "Green Valley SLAM", ParseType.PARSE_TYPE_SLAM_GREEN_VALLEY, CommandType.TYPE_COMMAND_SLAM_GREEN_VALLEY, Links.SLAM_GREEN_VALLEY),
	TYPE_MODEL_LX_SLAM_RTK(111, "LX SLAM", ParseType.PARSE_TYPE_SLAM_LX, CommandType.TYPE_COMMAND_SLAM_LX, Links.SLAM_LX),
	TYPE_MODEL_RADAR_LY(112, "LY radar", ParseType.PARSE_TYPE_RADAR_LY, CommandType.TYPE_COMMAND_RADAR_LY, Links.RADAR),
	TYPE_MODEL_TPS_ASCII(113, "ASCII", ParseType.PARSE_TYPE_TPS_ASCII, CommandType.TYPE_COMMAND_TPS_ASCII, Links.TPS),
	TYPE_MODEL_TPS_SOUTH(114, "South", ParseType.PARSE_TYPE_TPS_SOUTH, CommandType.TYPE_COMMAND_TPS_SOUTH, Links.TPS),
	TYPE_MODEL_TPS_SOUTH_AUTO(115, "South (robotic)", ParseType.PARSE_TYPE_TPS_SOUTH, CommandType.TYPE_COMMAND_TPS_SOUTH, Links.TPS_SOUTH_AUTO),
	TYPE_MODEL_TPS_SOUTH_PAD(116, "South PAD", ParseType.PARSE_TYPE_TPS_SOUTH, CommandType.TYPE_COMMAND_TPS_SOUTH, Links.TPS_SOUTH_PAD),
	TYPE_MODEL_TPS_TS1000(117, "TS1000", ParseType.PARSE_TYPE_TPS_TS1000, CommandType.TYPE_COMMAND_TPS_TS1000, Links.TPS),
	TYPE_MODEL_TPS_F310(118, "F310", ParseType.PARSE_TYPE_TPS_F310, CommandType.TYPE_COMMAND_TPS_F310, Links.TPS),
	TYPE_MODEL_TPS_FOIF(119, "FOIF", ParseType.PARSE_TYPE_TPS_FOIF, CommandType.TYPE_COMMAND_TPS_FOIF, Links.TPS),
	TYPE_MODEL_TPS_FOIF_NEW(120, "FOIF (new)", ParseType.PARSE_TYPE_TPS_FOIF, CommandType.TYPE_COMMAND_TPS_FOIF_NEW, Links.TPS),
	TYPE_MODEL_TPS_FOIF_NEW_V2(121, "FOIF (new) V2", ParseType.PARSE_TYPE_TPS_FOIF, CommandType.TYPE_COMMAND_TPS_FOIF_NEW, Links.TPS),
	TYPE_MODEL_TPS_FOIF_630(122, "FOIF 630", ParseType.PARSE_TYPE_TPS_FOIF, CommandType.TYPE_COMMAND_TPS_FOIF_630, Links.TPS),
	TYPE_MODEL_TPS_FOIF_PAD(123, "FOIF PAD", ParseType.PARSE_TYPE_TPS_FOIF_PDA, CommandType.TYPE_COMMAND_TPS_FOIF_PAD, Links.TPS_FOIF_PAD),
	TYPE_MODEL_TPS_FOIF_PAD_AUTO(124, "FOIF PAD (robotic)", ParseType.PARSE_TYPE_TPS_FOIF_PDA, CommandType.TYPE_COMMAND_TPS_FOIF_PAD_AUTO, Links.TPS_FOIF_PAD),
	TYPE_MODEL_TPS_ALPHA(125, "Alpha", ParseType.PARSE_TYPE_TPS_ALPHA, CommandType.TYPE_COMMAND_TPS_ALPHA, Links.TPS_ALPHA),
	TYPE_MODEL_TPS_ALPHA_AUTO(126, "Alpha (robotic)", ParseType.PARSE_TYPE_TPS_ALPHA, CommandType.TYPE_COMMAND_TPS_ALPHA_AUTO, Links.TPS_ALPHA),
	TYPE_MODEL_TPS_ALPHA_PAD(127, "Alpha PAD", ParseType.PARSE_TYPE_TPS_ALPHA_PAD, CommandType.TYPE_COMMAND_TPS_ALPHA_PAD, Links.TPS_ALPHA_PAD),
	TYPE_MODEL_TPS_TRIMBLE(128, "Trimble", ParseType.PARSE_TYPE_TPS_TRIMBLE, CommandType.TYPE_COMMAND_TPS_TRIMBLE, Links.TPS),
	TYPE_MODEL_TPS_SOKKIA(129, "Sokkia", ParseType.PARSE_TYPE_TPS_SOKKIA, CommandType.TYPE_COMMAND_TPS_SOKKIA, Links.TPS),
	TYPE_MODEL_TPS_KTS440(130, "KTS440", ParseType.PARSE_TYPE_TPS_KTS440, CommandType.TYPE_COMMAND_TPS_KTS440, Links.TPS),
	TYPE_MODEL_TPS_LEICA_GSI(131, "Leica GSI", ParseType.PARSE_TYPE_TPS_LEICA_GSI, CommandType.TYPE_COMMAND_TPS_LEICA_GSI, Links.TPS_LEICA),
	TYPE_MODEL_TPS_LEICA_GEOCOM(132, "Leica GeoCOM", ParseType.PARSE_TYPE_TPS_GEOCOM, CommandType.TYPE_COMMAND_TPS_GEOCOM, Links.TPS_LEICA),
	TYPE_MODEL_TPS_SANDING(133, "Sanding", ParseType.PARSE_TYPE_TPS_SANDING, CommandType.TYPE_COMMAND_TPS_SANDING, Links.TPS),
	TYPE_MODEL_TPS_GEOMAX_ZT16(134, "GeoMax ZT16", ParseType.PARSE_TYPE_TPS_GEOMAX, CommandType.TYPE_COMMAND_TPS_GEOMAX, Links.TPS_GEOMAX),
	TYPE_MODEL_TPS_GEODEX_122CR(135, "Geodex 122CR", ParseType.PARSE_TYPE_TPS_ASCII, CommandType.TYPE_COMMAND_TPS_ASCII, Links.TPS),
	TYPE_MODEL_TPS_ZOOM(136, "Zoom", ParseType.PARSE_TYPE_TPS_ZOOM, CommandType.TYPE_COMMAND_TPS_ZOOM, Links.TPS),
	TYPE_MODEL_TPS_ZOOM75(137, "Zoom75", ParseType.PARSE_TYPE_TPS_ZOOM, CommandType.TYPE_COMMAND_TPS_ZOOM, Links.TPS),
	TYPE_MODEL_TPS_ZOOM95(138, "Zoom95", ParseType.PARSE_TYPE_TPS_ZOOM, CommandType.TYPE_COMMAND_TPS_ZOOM, Links.TPS),
	TYPE_MODEL_TPS_NIKON(139, "Nikon", ParseType.PARSE_TYPE_TPS_NIKON, CommandType.TYPE_COMMAND_TPS_NIKON, Links.TPS),
	TYPE_MODEL_TPS_RENTALIX(140, "Rentalix", ParseType.PARSE_TYPE_TPS_RENTALIX, CommandType.TYPE_COMMAND_TPS_RENTALIX, Links.TPS),
	TYPE_MODEL_TPS_RENTALIX_V2(141, "Rentalix V2", ParseType.PARSE_TYPE_TPS_RENTALIX, CommandType.TYPE_COMMAND_TPS_RENTALIX_V2, Links.TPS),
	TYPE_MODEL_TPS_RENTALIX_RQS(142, "Rentalix RQS", ParseType.PARSE_TYPE_TPS_RENTALIX_RQS, CommandType.TYPE_COMMAND_TPS_RENTALIX_RQS, Links.TPS),
	TYPE_MODEL_TPS_RENTALIX_RCS(143, "Rentalix RCS", ParseType.PARSE_TYPE_TPS_RENTALIX_RCS, CommandType.TYPE_COMMAND_TPS_RENTALIX_RCS, Links.TPS),
	TYPE_MODEL_TPS_RENTALIX_PAD(144, "Rentalix PAD", ParseType.PARSE_TYPE_TPS_RENTALIX, CommandType.TYPE_COMMAND_TPS_RENTALIX_V3, Links.TPS_RENTALIX_PAD),
	TYPE_MODEL_TPS_RENTALIX_PAD_1(145, "Rentalix PAD-1", ParseType.PARSE_TYPE_TPS_RENTALIX, CommandType.TYPE_COMMAND_TPS_RENTALIX_V3, Links.TPS_RENTALIX_PAD),
	TYPE_MODEL_TPS_RENTALIX_PAD_2(146, "Rentalix PAD-2", ParseType.PARSE_TYPE_TPS_RENTALIX, CommandType.TYPE_COMMAND_TPS_RENTALIX_V3, Links.TPS_RENTALIX_PAD),
	TYPE_MODEL_TPS_RENTALIX_PAD_3(147, "Rentalix PAD-3", ParseType.PARSE_TYPE_TPS_RENTALIX, CommandType.TYPE_COMMAND_TPS_RENTALIX_V3, Links.TPS_RENTALIX_PAD),
	TYPE_MODEL_TPS_RENTALIX_PAD_AUTO(148, "Rentalix PAD (robotic)", ParseType.PARSE_TYPE_TPS_RENTALIX, CommandType.TYPE_COMMAND_TPS_RENTALIX_V3, Links.TPS_RENTALIX_AUTO),
	TYPE_MODEL_TPS_TX_PAD(149, "TX PAD", ParseType.PARSE_TYPE_TPS_RENTALIX, CommandType.TYPE_COMMAND_TPS_RENTALIX_V3, Links.TPS_TX_PAD);

	static class Links
	{
		static final DeviceLinkType[] RTK = {DeviceLinkType.BLUETOOTH, DeviceLinkType.BLUETOOTH_BLE, DeviceLinkType.WIFI_TCP, DeviceLinkType.NETWORK_TCP, DeviceLinkType.USB, DeviceLinkType.DEMO, DeviceLinkType.DEBUG};
		static final DeviceLinkType[] GEO = {DeviceLinkType.BLUETOOTH, DeviceLinkType.BLUETOOTH_BLE, DeviceLinkType.WIFI_GEO, DeviceLinkType.NETWORK_TCP, DeviceLinkType.USB, DeviceLinkType.DEMO, DeviceLinkType.DEBUG};
		static final DeviceLinkType[] SOUTH = {DeviceLinkType.BLUETOOTH, DeviceLinkType.BLUETOOTH_BLE, DeviceLinkType.WIFI_TCP, DeviceLinkType.NETWORK_TCP, DeviceLinkType.USB, DeviceLinkType.DEMO_SOUTH, DeviceLinkType.DEBUG};
		static final DeviceLinkType[] SOUTH_SDK = {DeviceLinkType.BLUETOOTH_SOUTH_SDK, DeviceLinkType.WIFI_SOUTH_SDK, DeviceLinkType.DEMO_SOUTH, DeviceLinkType.DEBUG};
		static final DeviceLinkType[] SOUTH_PAD = {DeviceLinkType.LOCAL_SOUTH, DeviceLinkType.DEMO_SOUTH, DeviceLinkType.DEBUG};
		static final DeviceLinkType[] SOKKIA = {DeviceLinkType.BLUETOOTH, DeviceLinkType.BLUETOOTH_BLE_SOKKIA, DeviceLinkType.BLUETOOTH_BLE_SOKKIA_NEW, DeviceLinkType.DEMO, DeviceLinkType.DEBUG};
		static final DeviceLinkType[] ZHD = {DeviceLinkType.BLUETOOTH_ZHD, DeviceLinkType.BLUETOOTH, DeviceLinkType.WIFI_TCP, DeviceLinkType.DEMO, DeviceLinkType.DEBUG};
		static final DeviceLinkType[] ZX = {DeviceLinkType.BLUETOOTH, DeviceLinkType.WIFI_ZX, DeviceLinkType.DEMO_ZX, DeviceLinkType.DEBUG};
		static final DeviceLinkType[] ALLYNAV = {DeviceLinkType.BLUETOOTH, DeviceLinkType.BLUETOOTH_ALLY_NAV_BLE, DeviceLinkType.WIFI_TCP, DeviceLinkType.DEMO, DeviceLinkType.DEBUG};
		static final DeviceLinkType[] TERSUS = {DeviceLinkType.BLUETOOTH, DeviceLinkType.WIFI_TERSUS, DeviceLinkType.DEMO, DeviceLinkType.DEBUG};
		static final DeviceLinkType[] TX = {DeviceLinkType.BLUETOOTH, DeviceLinkType.WIFI_TX, DeviceLinkType.DEMO, DeviceLinkType.DEBUG};
		static final DeviceLinkType[] ICEGPS = {DeviceLinkType.BLUETOOTH, DeviceLinkType.BLUETOOTH_ICEGPS_BLE, DeviceLinkType.DEMO, DeviceLinkType.DEBUG};
		static final DeviceLinkType[] QXWZ = {DeviceLinkType.BLUETOOTH_QXWZ_SDK, DeviceLinkType.WIFI_QXWZ_SDK, DeviceLinkType.DEMO_QXWZ_SDK, DeviceLinkType.DEBUG};
		static final DeviceLinkType[] T8PRO = {DeviceLinkType.LOCAL_T8PRO, DeviceLinkType.UDP_T8PRO, DeviceLinkType.COM_T8PRO, DeviceLinkType.BLUETOOTH, DeviceLinkType.DEMO, DeviceLinkType.DEBUG};
		static final DeviceLinkType[] HI_TARGET = {DeviceLinkType.BLUETOOTH_HI_TARGET, DeviceLinkType.WIFI_HI_TARGET, DeviceLinkType.DEMO, DeviceLinkType.DEBUG};
		static final DeviceLinkType[] HI_TARGET_SDK = {DeviceLinkType.BLUETOOTH_HITARGET_SDK, DeviceLinkType.WIFI_HITARGET_SDK, DeviceLinkType.DEMO, DeviceLinkType.DEBUG};
		static final DeviceLinkType[] ALPHA = {DeviceLinkType.BLUETOOTH, DeviceLinkType.BLUETOOTH_BLE_ALPHA, DeviceLinkType.WIFI_ALPHA, DeviceLinkType.DEMO, DeviceLinkType.DEBUG};
		static final DeviceLinkType[] ZKZT = {DeviceLinkType.BLUETOOTH, DeviceLinkType.WIFI_ZKZT, DeviceLinkType.DEMO, DeviceLinkType.DEBUG};
		static final DeviceLinkType[] JMS = {DeviceLinkType.BLUETOOTH_BLE_JMS, DeviceLinkType.BLUETOOTH, DeviceLinkType.DEMO, DeviceLinkType.DEBUG};
		static final DeviceLinkType[] ZV = {DeviceLinkType.BLUETOOTH_BLE_ZV, DeviceLinkType.WIFI_ZV, DeviceLinkType.DEMO, DeviceLinkType.DEBUG};
		static final DeviceLinkType[] QUECTEL = {DeviceLinkType.WIFI_QUECTEL, DeviceLinkType.BLUETOOTH, DeviceLinkType.DEMO, DeviceLinkType.DEBUG};
		static final DeviceLinkType[] GIM = {DeviceLinkType.BLUETOOTH_BLE_GIM, DeviceLinkType.BLUETOOTH, DeviceLinkType.DEMO, DeviceLinkType.DEBUG};
		static final DeviceLinkType[] GDM = {DeviceLinkType.BLUETOOTH_BLE_GDM, DeviceLinkType.DEMO, DeviceLinkType.DEBUG};
		static final DeviceLinkType[] FMI = {DeviceLinkType.BLUETOOTH_BLE_FMI, DeviceLinkType.BLUETOOTH, DeviceLinkType.DEMO, DeviceLinkType.DEBUG};
		static final DeviceLinkType[] PIGO = {DeviceLinkType.BLUETOOTH_BLE_PIGO, DeviceLinkType.BLUETOOTH, DeviceLinkType.DEMO, DeviceLinkType.DEBUG};
		static final DeviceLinkType[] YZBD = {DeviceLinkType.BLUETOOTH_BLE_YZBD, DeviceLinkType.BLUETOOTH, DeviceLinkType.DEMO, DeviceLinkType.DEBUG};
		static final DeviceLinkType[] LOCAL = {DeviceLinkType.LOCAL, DeviceLinkType.DEMO, DeviceLinkType.DEBUG};
		static final DeviceLinkType[] UBLOX = {DeviceLinkType.COM_UBLOX_8P, DeviceLinkType.BLUETOOTH, DeviceLinkType.DEMO, DeviceLinkType.DEBUG};
		static final DeviceLinkType[] UNIONE = {DeviceLinkType.LOCAL_UNIONE, DeviceLinkType.DEMO, DeviceLinkType.DEBUG};
		static final DeviceLinkType[] LOVD = {DeviceLinkType.COM_LOVD, DeviceLinkType.DEMO, DeviceLinkType.DEBUG};
		static final DeviceLinkType[] YAO_YOU = {DeviceLinkType.COM_YAO_YOU, DeviceLinkType.COM_YAO_YOU_2, DeviceLinkType.DEMO, DeviceLinkType.DEBUG};
		static final DeviceLinkType[] SLAM_SHARE = {DeviceLinkType.ROM_BRIDGE_SHARE, DeviceLinkType.WIFI_TCP, DeviceLinkType.DEMO, DeviceLinkType.DEBUG};
		static final DeviceLinkType[] SLAM_GREEN_VALLEY = {DeviceLinkType.GREEN_VALLEY_SDK, DeviceLinkType.ZEROMQ_GREEN_VALLEY, DeviceLinkType.DEMO, DeviceLinkType.DEBUG};
		static final DeviceLinkType[] SLAM_LX = {DeviceLinkType.WIFI_LX_SLAM, DeviceLinkType.DEMO, DeviceLinkType.DEBUG};
		static final DeviceLinkType[] RADAR = {DeviceLinkType.BLUETOOTH_BLE_RADAR, DeviceLinkType.DEMO, DeviceLinkType.DEBUG};
		static final DeviceLinkType[] TPS = {DeviceLinkType.BLUETOOTH, DeviceLinkType.COM, DeviceLinkType.USB, DeviceLinkType.DEMO, DeviceLinkType.DEBUG};
		static final DeviceLinkType[] TPS_SOUTH_AUTO = {DeviceLinkType.LOCAL_SOUTH_TSAUTO, DeviceLinkType.BLUETOOTH_SOUTH_TSAUTO, DeviceLinkType.BLUETOOTH, DeviceLinkType.DEMO, DeviceLinkType.DEBUG};
		static final DeviceLinkType[] TPS_SOUTH_PAD = {DeviceLinkType.LOCAL_SOUTH_TSPAD, DeviceLinkType.BLUETOOTH_SOUTH_TSPAD, DeviceLinkType.DEMO, DeviceLinkType.DEBUG};
		static final DeviceLinkType[] TPS_FOIF_PAD = {DeviceLinkType.COM_FOIF_TSPAD, DeviceLinkType.BLUETOOTH, DeviceLinkType.DEMO, DeviceLinkType.DEBUG};
		static final DeviceLinkType[] TPS_ALPHA = {DeviceLinkType.BLUETOOTH, DeviceLinkType.BLUETOOTH_ALPHA_BLE, DeviceLinkType.WIFI_ALPHA, DeviceLinkType.DEMO, DeviceLinkType.DEBUG};
		static final DeviceLinkType[] TPS_ALPHA_PAD = {DeviceLinkType.COM_ALPHA_TSPAD, DeviceLinkType.LOCAL_RENTALIX_ALPHA_R1, DeviceLinkType.DEMO, DeviceLinkType.DEBUG};
		static final DeviceLinkType[] TPS_LEICA = {DeviceLinkType.BLUETOOTH_LAICA, DeviceLinkType.BLUETOOTH, DeviceLinkType.COM, DeviceLinkType.DEMO, DeviceLinkType.DEBUG};
		static final DeviceLinkType[] TPS_GEOMAX = {DeviceLinkType.WIFI_GEOMAX, DeviceLinkType.BLUETOOTH, DeviceLinkType.DEMO, DeviceLinkType.DEBUG};
		static final DeviceLinkType[] TPS_RENTALIX_PAD = {DeviceLinkType.LOCAL_RENTALIX_TSPAD, DeviceLinkType.BLUETOOTH_RENTALIX_TSPAD, DeviceLinkType.LOCAL_RENTALIX_SINGULAR_PAD, DeviceLinkType.LOCAL_RENTALIX_SOUTH_X1, DeviceLinkType.LOCAL_RENTALIX_SOUTH_X2, DeviceLinkType.DEMO, DeviceLinkType.DEBUG};
		static final DeviceLinkType[] TPS_RENTALIX_AUTO = {DeviceLinkType.LOCAL_RENTALIX_TSAUTO, DeviceLinkType.BLUETOOTH_RENTALIX_TSPAD, DeviceLinkType.DEMO, DeviceLinkType.DEBUG};
		static final DeviceLinkType[] TPS_TX_PAD = {DeviceLinkType.COM_TX_TSPAD, DeviceLinkType.BLUETOOTH, DeviceLinkType.DEMO, DeviceLinkType.DEBUG};
	}

	private final int rank;
	private final String label;
	private final ParseType parseType;
	private final CommandType commandType;
	private final DeviceLinkType[] links;

	DeviceModel(int rank, String label, ParseType parseType, CommandType commandType, DeviceLinkType[] links)
	{
		this.rank = rank;
		this.label = label;
		this.parseType = parseType;
		this.commandType = commandType;
		this.links = links;
	}

	public int getRank()
	{
		return rank;
	}

	public ParseType getParseType()
	{
		return parseType;
	}

	public CommandType getCommandType()
	{
		return commandType;
	}

	/**
	 * The label shown in the model list of a maker.
	 */
	public String getDeviceName(DeviceFactory factory)
	{
		return label;
	}

	public ArrayList<DeviceLinkType> getLinkTypes()
	{
		return new ArrayList<>(Arrays.asList(links));
	}

	public ArrayList<DeviceLinkType> getChannels()
	{
		return getLinkTypes();
	}

	/**
	 * Unmatched codes give TYPE_UNKNOWN.
	 */
	public static DeviceModel fromCode(int code)
	{
		for (DeviceModel model : values())
		{
			if (model.rank == code)
			{
				return model;
			}
		}
		return TYPE_UNKNOWN;
	}

	public boolean isTps()
	{
		return parseType.getValue() >= ParseType.PARSE_TYPE_TPS_ASCII.getValue() && parseType != ParseType.PARSE_TYPE_RADAR_LY;
	}

	/**
	 * Robotic total stations (they can turn and search for the prism).
	 */
	public boolean isAutoTps()
	{
		return name().endsWith("_AUTO");
	}

	public boolean isSouthRtk()
	{
		return name().startsWith("TYPE_MODEL_SOUTH_RTK") || this == TYPE_MODEL_SOUTH_PAD;
	}

	public boolean isSokkiaRtk()
	{
		return name().startsWith("TYPE_MODEL_SOKKIA_RTK");
	}

	public boolean isSingularRtk()
	{
		return parseType == ParseType.PARSE_TYPE_SINGULAR || parseType == ParseType.PARSE_TYPE_T8PRO;
	}

	public boolean isTxRtk()
	{
		return commandType == CommandType.TYPE_COMMAND_TX;
	}

	public boolean isGeoM1G2()
	{
		return this == TYPE_MODEL_GEO_M1G2;
	}

	/**
	 * The model whose command set drives this one: the alternative South SIC entry runs as the
	 * main one, every other model as itself.
	 */
	public DeviceModel getCommandModel()
	{
		return this == TYPE_MODEL_SOUTH_RTK_SIC_ ? TYPE_MODEL_SOUTH_RTK_SIC : this;
	}

	public boolean isAllynavOrTersus()
	{
		return name().startsWith("TYPE_MODEL_ALLYNAV") || this == TYPE_MODEL_TERSUS_RTK;
	}

	/**
	 * Receivers configured through CORS parameters kept in the program (the Singular family).
	 */
	public boolean isSurproFamily()
	{
		return parseType == ParseType.PARSE_TYPE_SINGULAR || parseType == ParseType.PARSE_TYPE_T8PRO;
	}

	/**
	 * ZHD receivers drop the link unless they are queried now and then.
	 */
	public boolean needsQueryHeartbeat()
	{
		return parseType == ParseType.PARSE_TYPE_ZHD;
	}

	/**
	 * A GNSS receiver that is set up through its own command set (not a plain NMEA source, an
	 * internal GPS, a SLAM scanner, a radar or a total station).
	 */
	public boolean isCommandRtk()
	{
		if (this == TYPE_UNKNOWN || isTps() || parseType == ParseType.PARSE_TYPE_RADAR_LY)
		{
			return false;
		}
		switch (commandType)
		{
			case TYPE_COMMAND_LOCAL:
			case TYPE_COMMAND_UNKNOWN:
			case TYPE_COMMAND_NMEA:
			case TYPE_COMMAND_NMEA_GSV_5HZ:
			case TYPE_COMMAND_NMEA_UBLOX:
			case TYPE_COMMAND_NMEA_FMI:
			case TYPE_COMMAND_NMEA_IM19:
			case TYPE_COMMAND_NMEA_FGS:
			case TYPE_COMMAND_NMEA_GZG:
			case TYPE_COMMAND_NMEA_ZHD:
			case TYPE_COMMAND_SLAM_SHARE:
			case TYPE_COMMAND_SLAM_GREEN_VALLEY:
			case TYPE_COMMAND_SLAM_LX:
				return false;
			default:
				return true;
		}
	}

	/**
	 * The TCP port of the receiver's own Wi-Fi: the port set in the connection settings.
	 */
	public int getWifiPort()
	{
		return DeviceConnectConfig.getInstance().getTcpPort();
	}

	/**
	 * The model name the GEO command sets are built for (S321, SR3, U1 ...).
	 */
	public String getGeoCommandName()
	{
		return label;
	}

	public String getU1CommandName()
	{
		return label;
	}

	public String getSr3CommandName()
	{
		return label;
	}

	// ---- the handheld the program runs on ----

	/**
	 * The handheld's model name, as the system reports it.
	 */
	public static String getDeviceName()
	{
		return Build.MODEL == null ? "" : Build.MODEL;
	}

	public static String getDeviceModel()
	{
		return getDeviceName();
	}

	/**
	 * The model of the receiver selected in the connection settings.
	 */
	public static String getName()
	{
		return DeviceConnectConfig.getInstance().getModelType().label;
	}

	/**
	 * Bit flags for survey pads recognised by their model name: 0x01 a pad with a total-station
	 * camera (_SMTPAD / _MODSMTPAD), 0x02 a simple pad (_MODSIMPLEPAD), 0x04 a total-station pad
	 * (_TSPAD), 0x40 a pad with its own Bluetooth server (_BTSPAD). 0 for any other handheld.
	 */
	public static int detectModelCode()
	{
		String name = getDeviceName();
		int code = 0;
		if (name.indexOf("_SMTPAD") > 0 || name.indexOf("_MODSMTPAD") > 0)
		{
			code |= 0x01;
		}
		if (name.indexOf("_MODSIMPLEPAD") > 0)
		{
			code |= 0x02;
		}
		if (name.indexOf("_TSPAD") > 0)
		{
			code |= 0x04;
		}
		if (name.indexOf("_BTSPAD") > 0)
		{
			code |= 0x40;
		}
		return code;
	}

	public static boolean hasModelCode()
	{
		return detectModelCode() != 0;
	}

	/**
	 * 0: an ordinary handheld; 1: a pad with a total-station camera; 2: a simple or total-station
	 * pad.
	 */
	public static int getModelFamily()
	{
		int code = detectModelCode();
		if ((code & 0x01) != 0)
		{
			return 1;
		}
		if ((code & 0x06) != 0)
		{
			return 2;
		}
		return 0;
	}

	public static boolean hasExtendedFamily()
	{
		return getModelFamily() > 1;
	}

	public static int getCameraCount()
	{
		try
		{
			return Camera.getNumberOfCameras();
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	/**
	 * A USB video-class device is attached.
	 */
	public static boolean isUsbCameraAvailable()
	{
		Context context = AppUtils.getAppContext();
		if (context == null)
		{
			return false;
		}
		UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		if (usbManager == null || usbManager.getDeviceList() == null)
		{
			return false;
		}
		for (UsbDevice device : usbManager.getDeviceList().values())
		{
			if (device.getDeviceClass() == UsbConstants.USB_CLASS_VIDEO)
			{
				return true;
			}
			for (int i = 0; i < device.getInterfaceCount(); ++i)
			{
				if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_VIDEO)
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Handhelds older than Android 5.
	 */
	public static boolean isLegacyModel()
	{
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
	}
}
