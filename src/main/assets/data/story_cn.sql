INSERT INTO story (num, title, "desc", cate) VALUES ('1001', '每天称重一百天', '一位读者记录了坚持每天早上称重的一百天。', 1);
INSERT INTO story (num, title, "desc", cate) VALUES ('1002', '晚饭后散步半小时', '把饭后散步变成习惯，三个月减了五公斤。', 2);
INSERT INTO story (num, title, "desc", cate) VALUES ('1003', '少喝一杯含糖饮料', '用白开水代替含糖饮料带来的变化。', 1);
